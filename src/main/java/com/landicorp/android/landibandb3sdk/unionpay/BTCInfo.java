/*
 * Holds ten string fields as a plain bean with one getter and one setter each. No parsing,
 * validation or formatting happens here, so any value, including null, is stored as given and read
 * back as it is.
 */
package com.landicorp.android.landibandb3sdk.unionpay;

/**
 * The fields of the BTC info string that LDUnionPayServiceAPI.init builds.
 */
public class BTCInfo {
    /**
     * Every field stays null until its setter is called.
     */
    private String constantMark;
    private String protocalVersionNo;
    private String cosInfo;
    private String hardwareConfigurationFlag;
    private String carrierIssuer;
    private String securityCarrierType;
    private String businessImplementationModel;
    private String seManufacturer;
    private String batchNum;
    private String seId;

    public String getConstantMark() {
        return constantMark;
    }

    public void setConstantMark(String constantMark) {
        this.constantMark = constantMark;
    }

    public String getProtocalVersionNo() {
        return protocalVersionNo;
    }

    public void setProtocalVersionNo(String protocalVersionNo) {
        this.protocalVersionNo = protocalVersionNo;
    }

    public String getCosInfo() {
        return cosInfo;
    }

    public void setCosInfo(String cosInfo) {
        this.cosInfo = cosInfo;
    }

    public String getHardwareConfigurationFlag() {
        return hardwareConfigurationFlag;
    }

    public void setHardwareConfigurationFlag(String hardwareConfigurationFlag) {
        this.hardwareConfigurationFlag = hardwareConfigurationFlag;
    }

    public String getCarrierIssuer() {
        return carrierIssuer;
    }

    public void setCarrierIssuer(String carrierIssuer) {
        this.carrierIssuer = carrierIssuer;
    }

    public String getSecurityCarrierType() {
        return securityCarrierType;
    }

    public void setSecurityCarrierType(String securityCarrierType) {
        this.securityCarrierType = securityCarrierType;
    }

    public String getBusinessImplementationModel() {
        return businessImplementationModel;
    }

    public void setBusinessImplementationModel(String businessImplementationModel) {
        this.businessImplementationModel = businessImplementationModel;
    }

    /**
     * These accessors use an uppercase SE, unlike the others. A JavaBeans introspector would
     * therefore name this property SEManufacturer, not seManufacturer.
     */
    public String getSEManufacturer() {
        return seManufacturer;
    }

    public void setSEManufacturer(String seManufacturer) {
        this.seManufacturer = seManufacturer;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }
}
