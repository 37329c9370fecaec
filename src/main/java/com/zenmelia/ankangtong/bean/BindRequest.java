/*
 * Serializable record of a hardware device and its binding to a tenant, with ids, names, serial
 * and device numbers, link type, status, logo and function text, all held as strings. Several
 * values come as a code plus display text, such as hardwareType with hardwareTypeName, linkType
 * with linkTypeName and bindingStatus with bindingStatusName. Each field has a plain getter and
 * setter and nothing else, so code and display text are set separately and can disagree if only
 * one is updated.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class BindRequest implements Serializable {
    /**
     * Display text for bindingStatus; it changes only through its own setter.
     */
    private String bindingStatusName;
    /**
     * Display text for hardwareType, set independently of the code.
     */
    private String hardwareTypeName;
    private String hardwareDeviceName;
    /**
     * Separate from deviceSn; the two numbers are set and read on their own.
     */
    private String deviceNo;
    /**
     * No matching code field exists for this name in this class.
     */
    private String statusName;
    /**
     * Display text for linkType, set independently of the code.
     */
    private String linkTypeName;
    /**
     * One of three ids here, along with id and hardwareId; each is set on its own, so none can be
     * derived from the others.
     */
    private String deviceId;
    /**
     * Pairs with tenantsId; changing one does not update the other.
     */
    private String tenantsName;
    private String id;
    private String hardwareId;
    private String deviceSn;
    /**
     * Separate from deviceFunction; both strings are stored as given.
     */
    private String functionInfo;
    private String logo;
    private String deviceFunction;
    private String tenantsId;
    private String hardwareName;
    /**
     * Held as a String rather than a boolean, so checks against it must compare text.
     */
    private String isbind;
    private String deviceDes;
    private String bindingStatus;
    private String hardwareType;
    private String linkType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantsId() {
        return tenantsId;
    }

    public void setTenantsId(String tenantsId) {
        this.tenantsId = tenantsId;
    }

    public String getTenantsName() {
        return tenantsName;
    }

    public void setTenantsName(String tenantsName) {
        this.tenantsName = tenantsName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public String getHardwareName() {
        return hardwareName;
    }

    public void setHardwareName(String hardwareName) {
        this.hardwareName = hardwareName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getHardwareDeviceName() {
        return hardwareDeviceName;
    }

    public void setHardwareDeviceName(String hardwareDeviceName) {
        this.hardwareDeviceName = hardwareDeviceName;
    }

    public String getFunctionInfo() {
        return functionInfo;
    }

    public void setFunctionInfo(String functionInfo) {
        this.functionInfo = functionInfo;
    }

    public String getDeviceDes() {
        return deviceDes;
    }

    public void setDeviceDes(String deviceDes) {
        this.deviceDes = deviceDes;
    }

    public String getIsbind() {
        return isbind;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkTypeName() {
        return linkTypeName;
    }

    public void setLinkTypeName(String linkTypeName) {
        this.linkTypeName = linkTypeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getBindingStatus() {
        return bindingStatus;
    }

    public void setBindingStatus(String bindingStatus) {
        this.bindingStatus = bindingStatus;
    }

    public String getBindingStatusName() {
        return bindingStatusName;
    }

    public void setBindingStatusName(String bindingStatusName) {
        this.bindingStatusName = bindingStatusName;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public String getHardwareTypeName() {
        return hardwareTypeName;
    }

    public void setHardwareTypeName(String hardwareTypeName) {
        this.hardwareTypeName = hardwareTypeName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceFunction() {
        return deviceFunction;
    }

    public void setDeviceFunction(String deviceFunction) {
        this.deviceFunction = deviceFunction;
    }
}
