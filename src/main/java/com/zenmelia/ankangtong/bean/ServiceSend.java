/*
 * Carries one service order: which customer and service item, where and when, what is done and
 * what it costs, plus tenant and waiter ids. Every value is a string, so dates, times and money
 * are passed as text without parsing or checks.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Service order that StartWorkActivity fills and ApiClient.startOrder sends.
 */
public class ServiceSend implements Serializable {

    private String customerUkey;
    private String serviceItemId;
    private String serviceItemName;
    private String serviceAddress;
    /**
     * The address, date, begin and end fields have the same names and types as in Customer, but
     * nothing here copies them from a Customer.
     */
    private String serviceDate;
    private String serviceBegin;
    private String serviceEnd;
    private String serviceContent;
    /**
     * The money value is text, so "12.50" and "12.5" are different values here, and no amount
     * check is made.
     */
    private String serviceMoney;
    private String tenantsId;
    private String waiterId;

    public String getCustomerUkey() {
        return customerUkey;
    }

    public void setCustomerUkey(String customerUkey) {
        this.customerUkey = customerUkey;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }

    public void setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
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

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    /**
     * tenantsId and waiterId have setters but no getters. Java code can write them but not read
     * them back; only reflective access reads them.
     */
    public void setTenantsId(String tenantsId) {
        this.tenantsId = tenantsId;
    }

    public void setWaiterId(String waiterId) {
        this.waiterId = waiterId;
    }
}
