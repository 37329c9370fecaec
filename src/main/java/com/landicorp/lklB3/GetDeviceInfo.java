package com.landicorp.lklB3;

/**
 * The band's identity and what it can do, as its device info reply holds them.
 */
public class GetDeviceInfo {
    public String sn;
    public String appVersion;
    public String prodAllocation;
    public String firmwareVersion;
    public String ksn;
    public String lakalasn;
    public String bandAllocation;
    public String bandType;
    public String cardScirptVer;
    public Capability bandCap;

    /** One flag for each bit of the capability word, bit 0 first. */
    public static class Capability {
        public boolean bluetooth;
        public boolean usb;
        public boolean se;
        public boolean lcd;
        public boolean gsensor;
        public boolean heart;
        public boolean longSitRemind;
        public boolean callInRemind;
        public boolean msgInRemind;
        public boolean handUpRemind;
        public boolean lostRemind;
        public boolean weChatSport;
        public boolean doubleNums;
    }
}
