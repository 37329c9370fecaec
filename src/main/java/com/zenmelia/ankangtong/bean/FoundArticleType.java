/*
 * Describes one article type of the found page: its tid, an order name, a type name and a status,
 * all as strings. It is mutable through setters, and the four-argument constructor takes the
 * values in declaration order.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Article type of the found page, one tab each.
 */
public class FoundArticleType implements Serializable {

    private String tid;
    private String orderName;
    private String typeName;
    /**
     * The status is plain text, and no value is checked or mapped here.
     */
    private String status;

    public FoundArticleType() {
    }

    public FoundArticleType(String tid, String orderName, String typeName, String status) {
        this.tid = tid;
        this.orderName = orderName;
        this.typeName = typeName;
        this.status = status;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
