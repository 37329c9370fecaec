/*
 * Records one point of a customer's track: coordinates, a place text and the time it was sent.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class CustomerTrailBean implements Serializable {

    /**
     * Latitude and longitude are strings, so a caller that needs numbers must parse them. An
     * absent value stays null.
     */
    private String latitude;
    private String longitude;
    private String location;
    private String sendDate;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }
}
