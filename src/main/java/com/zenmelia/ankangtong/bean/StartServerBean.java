/*
 * Holds one service record as serializable data: ids, names of the process, message, item, care
 * and business types, the people involved, address, times, money and a unit type. Every field is a
 * String and the class declares no constructor, so a new instance has all seventeen fields null
 * until setters fill them.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class StartServerBean implements Serializable {
    private String id;
    /**
     * Dates and times are kept as the strings they were set with, and nothing here parses or
     * checks them. Ordering serviceBegin against serviceEnd therefore needs parsing by the caller.
     */
    private String createDate;
    private String name;
    private String processKeyName;
    private String messageTypeName;
    private String serviceAddress;
    private String serviceEnd;
    private String serviceItemName;
    private String serviceBegin;
    private String customerName;
    private String waiterName;
    /**
     * parentIds and parentId are separate fields with separate accessors. Neither is derived from
     * the other, so each must be set on its own.
     */
    private String parentIds;
    /**
     * The amount is a String, so arithmetic on it requires parsing first, and a value that is not
     * numeric fails only at that point.
     */
    private String serviceMoney;
    private String careTypeName;
    private String businessTypeName;
    private String parentId;
    private String unitType;

    /**
     * Accessors are declared in a different order from the fields, but each pair reads and writes
     * only its own field.
     */
    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public String getServiceBegin() {
        return serviceBegin;
    }

    public void setServiceBegin(String serviceBegin) {
        this.serviceBegin = serviceBegin;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getServiceEnd() {
        return serviceEnd;
    }

    public void setServiceEnd(String serviceEnd) {
        this.serviceEnd = serviceEnd;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    /**
     * Returns the String id as is. Unlike the Integer-based beans here, nothing is unboxed, so an
     * unset id comes back null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProcessKeyName() {
        return processKeyName;
    }

    public void setProcessKeyName(String processKeyName) {
        this.processKeyName = processKeyName;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public String getCareTypeName() {
        return careTypeName;
    }

    public void setCareTypeName(String careTypeName) {
        this.careTypeName = careTypeName;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }
}
