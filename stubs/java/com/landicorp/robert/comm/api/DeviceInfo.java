// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): a device found by a search, or named to be opened.
package com.landicorp.robert.comm.api;

public class DeviceInfo {
    private CommunicationManager.CommunicationChannel channel;
    private String name;
    private String address;
    private int rssi;
    private byte[] scanRecord;

    public void setChannel(CommunicationManager.CommunicationChannel channel) {
        this.channel = channel;
    }

    public CommunicationManager.CommunicationChannel getChannel() {
        return channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }
}
