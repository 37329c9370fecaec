/*
 * Plain holder for one monitoring plan, made of int fields with getters and setters and nothing
 * checked. The class doesn't enforce that startTime comes before endTime or that the interval is
 * positive. Any such rules must hold before the plan is passed to
 * IBandService.sendMonitorToICTBand.
 */
package com.cysavia.band.model;

/**
 * 监测方案：时段(秒)、间隔、体征参数等。
 */
public class MonitorBean {

    private int monitorID;
    private int paramType;
    /**
     * Left as an int without a unit; the class doesn't interpret it.
     */
    private int timeinterval;
    /**
     * Seconds, as the class comment says. Together with endTime, it bounds the monitoring period.
     */
    private int startTime;
    private int endTime;
    /**
     * An int flag whose values the class does not define.
     */
    private int isPause;
    private int emergencyParamID;
    private int deviceRemoteType;

    public int getMonitorID() {
        return monitorID;
    }

    public void setMonitorID(int monitorID) {
        this.monitorID = monitorID;
    }

    public int getParamType() {
        return paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public int getTimeinterval() {
        return timeinterval;
    }

    public void setTimeinterval(int timeinterval) {
        this.timeinterval = timeinterval;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getEmergencyParamID() {
        return emergencyParamID;
    }

    public void setEmergencyParamID(int emergencyParamID) {
        this.emergencyParamID = emergencyParamID;
    }

    public int getDeviceRemoteType() {
        return deviceRemoteType;
    }

    public void setDeviceRemoteType(int deviceRemoteType) {
        this.deviceRemoteType = deviceRemoteType;
    }
}
