/*
 * Holds one city entry made of an ordering key, its own id, the id of its province and a display
 * name, all set at construction and changeable through setters.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class CitylistObject implements Serializable {

    private long orderBy;
    private long tId;
    private long provinceId;
    private String name;

    /**
     * There is no no-argument constructor, so every instance must be built with all four values.
     */
    public CitylistObject(long orderBy, long tId, long provinceId, String name) {
        this.orderBy = orderBy;
        this.tId = tId;
        this.provinceId = provinceId;
        this.name = name;
    }

    public long getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(long orderBy) {
        this.orderBy = orderBy;
    }

    public long gettId() {
        return tId;
    }

    public void settId(long tId) {
        this.tId = tId;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
