/*
 * Describes one customer's service booking: who the customer is, how to reach them, where the
 * service takes place and when. Every value, dates and times included, is kept as text with no
 * parsing or check. A malformed date, or an end before its begin, passes through unchanged.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class Customer implements Serializable {

    private String customerName;
    private String customerPhone;
    /**
     * The area name is held apart from serviceAddress, and neither is built from the other.
     */
    private String serviceAreaName;
    private String serviceAddress;
    /**
     * The date and the begin and end times are stored apart, and nothing here combines them into
     * one moment.
     */
    private String serviceDate;
    private String serviceBegin;
    private String serviceEnd;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }

    public void setServiceAreaName(String serviceAreaName) {
        this.serviceAreaName = serviceAreaName;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getServiceBegin() {
        return serviceBegin;
    }

    public void setServiceBegin(String serviceBegin) {
        this.serviceBegin = serviceBegin;
    }

    public String getServiceEnd() {
        return serviceEnd;
    }

    public void setServiceEnd(String serviceEnd) {
        this.serviceEnd = serviceEnd;
    }
}
