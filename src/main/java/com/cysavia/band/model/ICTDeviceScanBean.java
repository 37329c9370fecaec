/*
 * Holds one result of a device scan: the name, MAC address and serial number, an int device type
 * and the received signal strength, each with a plain getter and setter. Two results are equal
 * only when type, serial number and MAC address all match. Name and signal strength are ignored,
 * so two sightings of the same device with different strengths compare equal.
 */
package com.cysavia.band.model;

import java.io.Serializable;

public class ICTDeviceScanBean implements Serializable {
    private static final long serialVersionUID = -3101610455273965670L;

    private String deviceName;
    private String macAddress;
    private String serialNumber;
    private int mICTDeviceType;
    /**
     * Signal strength as an int, 0 until setDeviceRSSI is called.
     */
    private int deviceRSSI;



    public String getDeviceName() {
        return this.deviceName;
    }

    public int getDeviceRSSI() {
        return this.deviceRSSI;
    }



    public String getMacAddress() {
        return this.macAddress;
    }



    public String getSerialNumber() {
        return this.serialNumber;
    }



    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getmICTDeviceType() {
        return mICTDeviceType;
    }

    public void setmICTDeviceType(int mICTDeviceType) {
        this.mICTDeviceType = mICTDeviceType;
    }
    public void setDeviceRSSI(int deviceRSSI) {
        this.deviceRSSI = deviceRSSI;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }






    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o == null) return false;
        if (o instanceof ICTDeviceScanBean) {
            ICTDeviceScanBean deviceBean = (ICTDeviceScanBean) o;
            // The type is compared first as an int. This bean's serial number and MAC address must
            // be non-null, because String.equals is called on them.
            if (this.getmICTDeviceType() == deviceBean.getmICTDeviceType()
                    && this.getSerialNumber().equals(deviceBean.getSerialNumber())
                    && this.getMacAddress().equals(deviceBean.getMacAddress())

                    ) {
                isEqual = true;
            }
        }
        return isEqual;
    }
}
