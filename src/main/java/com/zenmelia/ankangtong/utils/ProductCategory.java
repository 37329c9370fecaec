/*
 * Plain data holder for a product category, with a type id, an order name and a type name, each
 * nullable; ProductCategoryDao maps these three fields to table columns.
 */
package com.zenmelia.ankangtong.utils;

public class ProductCategory {

    private Integer tid;
    private String orderName;
    private String typeName;

    public ProductCategory() {
    }

    /**
     * Arguments follow the TID, ORDER_NAME, TYPE_NAME column order.
     */
    public ProductCategory(Integer tid, String orderName, String typeName) {
        this.tid = tid;
        this.orderName = orderName;
        this.typeName = typeName;
    }

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
