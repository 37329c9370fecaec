/*
 * Serializable address record holding a tid, the recipient's name and phone, and province, city
 * and district as both ids and names. It also holds a street, a zip code and a default flag. Each
 * field has a plain getter and setter.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class AlladdressObject implements Serializable {

    private int tid;
    private String name;
    private String tel;
    /**
     * Region ids are longs, while tid is an int.
     */
    private long provinceId;
    private long cityId;
    private long districtId;
    /**
     * Nothing keeps names in step with ids, so setting an id leaves its name unchanged.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String street;
    private String zip;
    /**
     * The default flag is a string rather than a boolean, so callers compare its text.
     */
    private String isdefault;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
}
