/*
 * Describes one station: its name, type name, admin, phone, address and map position, all as
 * strings with setters and null until set.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class OrganBean implements Serializable {

    private String stationName;
    private String stationTypeName;
    private String stationAdmin;
    /**
     * The phone is stored as text, which keeps leading zeros and symbols that a number type would
     * lose.
     */
    private String stationTel;
    private String stationAddr;
    /**
     * As in CustomerTrailBean, latitude and longitude are text, so any numeric use needs parsing
     * both. A null or non-numeric value is not caught here.
     */
    private String latitude;
    private String longitude;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationTypeName() {
        return stationTypeName;
    }

    public void setStationTypeName(String stationTypeName) {
        this.stationTypeName = stationTypeName;
    }

    public String getStationAdmin() {
        return stationAdmin;
    }

    public void setStationAdmin(String stationAdmin) {
        this.stationAdmin = stationAdmin;
    }

    public String getStationTel() {
        return stationTel;
    }

    public void setStationTel(String stationTel) {
        this.stationTel = stationTel;
    }

    public String getStationAddr() {
        return stationAddr;
    }

    public void setStationAddr(String stationAddr) {
        this.stationAddr = stationAddr;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
