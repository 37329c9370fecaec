/*
 * Models one product entry that fastjson fills from JSON and the app reads back through plain
 * accessors. Fields cover the prices, name, status, four pictures and four icons, stock and sales
 * counts, detail text, two code strings and a cover picture, plus two type fields and a free
 * string. The annotations fix each field's JSON key, so the mapping does not depend on the
 * accessor names.
 */
package com.zenmelia.ankangtong.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WishlistObjct implements Serializable {
    /**
     * Because each key is fixed here, renaming a Java field does not change the JSON key it reads.
     */
    @JSONField(name = "tid")
    private int tid;
    @JSONField(name = "price")
    private float price;
    @JSONField(name = "oPrice")
    private float oPrice;//原价
    @JSONField(name = "pName")
    private String pName;
    /**
     * status is declared as a String, so comparisons against it must use string values.
     */
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "fPicture")
    private String fPicture;
    @JSONField(name = "sPicture")
    private String sPicture;
    @JSONField(name = "tPicture")
    private String tPicture;
    @JSONField(name = "foPicture")
    private String foPicture;
    @JSONField(name = "fIcon")
    private String fIcon;
    @JSONField(name = "sIcon")
    private String sIcon;
    @JSONField(name = "tIcon")
    private String tIcon;
    @JSONField(name = "foIcon")
    private String foIcon;
    /**
     * Primitive numbers default to 0, so a key missing from the JSON leaves the field at 0 rather
     * than null.
     */
    @JSONField(name = "inventory")
    private int inventory;
    @JSONField(name = "soldCount")
    private int soldCount;
    /**
     * Bound to the JSON key pType although the field is named productType; the Ptype field below
     * is kept out of parsing, so the key fills this field.
     */
    @JSONField(name = "pType")
    private ProductType productType;
    @JSONField(name = "pDetail")
    private String pDetail;
    @JSONField(name = "wxCode")
    private String wxCode;
    @JSONField(name = "appCode")
    private String appCode;
    @JSONField(name = "coverPicture")
    private String coverPicture;
    /**
     * An object built by fastjson has this field null until setpType is called. getProductType,
     * not getpType, returns the type the JSON carried.
     */
    @JSONField(deserialize = false)
    private Ptype pType;
    /**
     * Without a JSONField annotation, fastjson matches this field under its default naming.
     */
    private String biaoqian;

    /**
     * Leaves every object field null and every number 0 until parsing or setters fill them.
     */
    public WishlistObjct() {
    }

    /**
     * Only price is set. The long argument widens to float, which holds integers exactly only up
     * to 16777216; for example, 16777217 is stored as 16777216.0f.
     */
    public WishlistObjct(long price) {
        this.price = price;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getoPrice() {
        return oPrice;
    }

    public void setoPrice(float oPrice) {
        this.oPrice = oPrice;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getfPicture() {
        return fPicture;
    }

    public void setfPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public String getsPicture() {
        return sPicture;
    }

    public void setsPicture(String sPicture) {
        this.sPicture = sPicture;
    }

    public String gettPicture() {
        return tPicture;
    }

    public void settPicture(String tPicture) {
        this.tPicture = tPicture;
    }

    public String getFoPicture() {
        return foPicture;
    }

    public void setFoPicture(String foPicture) {
        this.foPicture = foPicture;
    }

    public String getfIcon() {
        return fIcon;
    }

    public void setfIcon(String fIcon) {
        this.fIcon = fIcon;
    }

    public String getsIcon() {
        return sIcon;
    }

    public void setsIcon(String sIcon) {
        this.sIcon = sIcon;
    }

    public String gettIcon() {
        return tIcon;
    }

    public void settIcon(String tIcon) {
        this.tIcon = tIcon;
    }

    public String getFoIcon() {
        return foIcon;
    }

    public void setFoIcon(String foIcon) {
        this.foIcon = foIcon;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    /**
     * Returns the ProductType parsed from the pType key; getpType below reads a different field of
     * type Ptype.
     */
    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public String getpDetail() {
        return pDetail;
    }

    public void setpDetail(String pDetail) {
        this.pDetail = pDetail;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public Ptype getpType() {
        return pType;
    }

    public void setpType(Ptype pType) {
        this.pType = pType;
    }

    public String getBiaoqian() {
        return biaoqian;
    }

    public void setBiaoqian(String biaoqian) {
        this.biaoqian = biaoqian;
    }
}
