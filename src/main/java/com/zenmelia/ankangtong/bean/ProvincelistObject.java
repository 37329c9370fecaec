/*
 * Holds one province entry: a name, ordering and id numbers, an express charge and a postal code,
 * all set through setters or the name-only constructor.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class ProvincelistObject implements Serializable {
    private String name;
    /**
     * The long fields default to 0, so an unset id or charge reads as 0 rather than null.
     */
    private long orderBy;
    private long tId;
    private long expressCharge;
    private long provinceId;
    private String postCode;
    private long cityId;


    public long getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(long orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Named gettId to keep the field's lowercase t; by JavaBeans rules the derived property name
     * is tId.
     */
    public long gettId() {
        return tId;
    }

    public void settId(long tId) {
        this.tId = tId;
    }

    public long getExpressCharge() {
        return expressCharge;
    }

    public void setExpressCharge(long expressCharge) {
        this.expressCharge = expressCharge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public ProvincelistObject() {
    }

    /**
     * Sets only name, so every long stays 0 and postCode stays null.
     */
    public ProvincelistObject(String name) {
        this.name = name;
    }
}
