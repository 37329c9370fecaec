/*
 * Holds the details known for one band device: its name, serial number and MAC address, a pwd
 * string, a pairing-state text, the manufacturer, protocol version and capability, five firmware
 * version strings, a hardware version and an int level. Every field has a plain getter and setter
 * with no checks. Instances implement Serializable. Two instances are equal when their serial
 * numbers and MAC addresses both match, whatever the other fields hold.
 */
package com.cysavia.band.model;

import java.io.Serializable;

public class ICTDeviceDetailsBean implements Serializable {
    /**
     * Display texts for the pairing state. operateState is a plain String, so nothing limits it to
     * these three values.
     */
    public interface OperateState {
        final static String FINDED_YES = "未连接";
        final static String CONNECTING = "连接中";
        final static String CONNECTED = "已连接";
    }

    /**
     * Fixed serial version: if it changes, instances serialized earlier can no longer be read back
     * through Java serialization.
     */
    private static final long serialVersionUID = -3101610455273965670L;
    private String deviceName;
    private String serialNumber;
    private String macAddress;

    private String pwd;
    private String operateState;//配对的状态描述。
    private String manufacture;
    /**
     * 协议版本
     */
    private String protocolVersion;
    /**
     * 功能情况
     */
    private String capability;
    /**
     * 固件Major A
     */
    private String firmwareMAVersion;
    /**
     * 固件Major B
     */
    private String firmwareMBVersion;
    /**
     * 固件Major C
     */
    private String firmwareMCVersion;
    /**
     * Two more firmware version fields, kept as strings like the three above.
     */
    private String firmwareMDVersion;
    private String firmwareMEVersion;
    /**
     * 硬件版本
     */
    private String hWVersion;

    /**
     * Starts at 0 until setElecLevel is called, because it is a primitive int with no initializer.
     */
    private int elecLevel;



    @Override
    public boolean equals(Object o) {
        // Only serial number and MAC address decide equality, so two beans with different names,
        // firmware or levels still compare equal.
        boolean isEqual = false;
        if (o == null) return false;
        // instanceof also accepts subclasses and is false for null, so the null check above only
        // returns a little earlier.
        if (o instanceof ICTDeviceDetailsBean) {
            ICTDeviceDetailsBean deviceBean = (ICTDeviceDetailsBean) o;
            // This bean's serial number and MAC address must be non-null, because equals is called
            // on them; the other bean's values may be null, and then the result is false.
            if (this.getSerialNumber().equals(deviceBean.getSerialNumber())
                    && this.getMacAddress().equals(deviceBean.getMacAddress())) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    public String getCapability() {
        return capability;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getElecLevel() {
        return elecLevel;
    }

    public String getFirmwareMAVersion() {
        return firmwareMAVersion;
    }

    public String getFirmwareMBVersion() {
        return firmwareMBVersion;
    }

    public String getFirmwareMCVersion() {
        return firmwareMCVersion;
    }

    public String getFirmwareMDVersion() {
        return firmwareMDVersion;
    }

    public String getFirmwareMEVersion() {
        return firmwareMEVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getOperateState() {
        return operateState;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String gethWVersion() {
        return hWVersion;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setElecLevel(int elecLevel) {
        this.elecLevel = elecLevel;
    }

    public void setFirmwareMAVersion(String firmwareMAVersion) {
        this.firmwareMAVersion = firmwareMAVersion;
    }

    public void setFirmwareMBVersion(String firmwareMBVersion) {
        this.firmwareMBVersion = firmwareMBVersion;
    }

    public void setFirmwareMCVersion(String firmwareMCVersion) {
        this.firmwareMCVersion = firmwareMCVersion;
    }

    public void setFirmwareMDVersion(String firmwareMDVersion) {
        this.firmwareMDVersion = firmwareMDVersion;
    }

    public void setFirmwareMEVersion(String firmwareMEVersion) {
        this.firmwareMEVersion = firmwareMEVersion;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setOperateState(String operateState) {
        this.operateState = operateState;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void sethWVersion(String hWVersion) {
        this.hWVersion = hWVersion;
    }




}
