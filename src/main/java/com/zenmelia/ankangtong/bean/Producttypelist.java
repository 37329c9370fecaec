/*
 * Pairs a product type name with its int tid. The two-argument constructor takes the name first,
 * and tid reads 0 when the object is built empty and never set.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class Producttypelist implements Serializable {

    private String typeName;
    private int tid;

    public Producttypelist() {
    }

    public Producttypelist(String typeName, int tid) {
        this.typeName = typeName;
        this.tid = tid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
