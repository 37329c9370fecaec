/*
 * Plain data holder for one product: id, category type id, price, type name, product name, detail
 * text, biaoqian and cover picture. All fields are boxed types or Strings, so each can be null,
 * and each has a matching getter and setter.
 */
package com.zenmelia.ankangtong.utils;

public class Product {

    /**
     * Long rather than long, so an unset id stays null.
     */
    private Long id;
    private Integer tid;
    /**
     * Boxed Float, so a missing price is null rather than 0.
     */
    private Float price;
    private String typeName;
    private String pName;
    private String pDetail;
    private String biaoqian;
    private String coverPicture;

    /**
     * The no-argument constructor leaves every field null.
     */
    public Product() {
    }

    /**
     * Sets only the id; the other fields stay null.
     */
    public Product(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in the same order as the fields are declared.
     */
    public Product(Long id, Integer tid, Float price, String typeName, String pName, String pDetail, String biaoqian, String coverPicture) {
        this.id = id;
        this.tid = tid;
        this.price = price;
        this.typeName = typeName;
        this.pName = pName;
        this.pDetail = pDetail;
        this.biaoqian = biaoqian;
        this.coverPicture = coverPicture;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getPDetail() {
        return pDetail;
    }

    public void setPDetail(String pDetail) {
        this.pDetail = pDetail;
    }

    public String getBiaoqian() {
        return biaoqian;
    }

    public void setBiaoqian(String biaoqian) {
        this.biaoqian = biaoqian;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

}
