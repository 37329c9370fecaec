/*
 * Plain holder for one vital-sign record with getters and setters only; no field is checked or
 * derived. bodyParID uses the same numbering as ThresholdBean.thresholdId. gatherTime is in
 * seconds as a double, the form DateUtil.timeStr2D2 returns and DateUtil.doubleChangeTime formats
 * back into text.
 */
package com.cysavia.band.model;

/**
 * 一条体征数据：体征ID(1体温 2心率 4血氧…)、数值、采集时间(秒)及来源。
 */
public class BodyInfoBean {

    /**
     * An int code; the class doesn't limit it to the codes listed above.
     */
    private int bodyParID;
    /**
     * The measured value as a double. Its unit depends on bodyParID.
     */
    private double bodyParValues;
    /**
     * Seconds, possibly with a fractional part; an unparsable time string passed through
     * DateUtil.timeStr2D2 becomes 0.
     */
    private double gatherTime;
    private int gatherType;
    private String userName;
    /**
     * An int flag; the class gives no meaning to its values.
     */
    private int isSaved;
    private int checkupRoute;
    private int checkupSource;
    private int synSource;
    /**
     * Kept as text, with no format check.
     */
    private String deviceSerialNumber;
    private double operateTime;

    public int getBodyParID() {
        return bodyParID;
    }

    public void setBodyParID(int bodyParID) {
        this.bodyParID = bodyParID;
    }

    public double getBodyParValues() {
        return bodyParValues;
    }

    public void setBodyParValues(double bodyParValues) {
        this.bodyParValues = bodyParValues;
    }

    public double getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(double gatherTime) {
        this.gatherTime = gatherTime;
    }

    public int getGatherType() {
        return gatherType;
    }

    public void setGatherType(int gatherType) {
        this.gatherType = gatherType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(int isSaved) {
        this.isSaved = isSaved;
    }

    public int getCheckupRoute() {
        return checkupRoute;
    }

    public void setCheckupRoute(int checkupRoute) {
        this.checkupRoute = checkupRoute;
    }

    public int getCheckupSource() {
        return checkupSource;
    }

    public void setCheckupSource(int checkupSource) {
        this.checkupSource = checkupSource;
    }

    public int getSynSource() {
        return synSource;
    }

    public void setSynSource(int synSource) {
        this.synSource = synSource;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public double getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(double operateTime) {
        this.operateTime = operateTime;
    }
}
