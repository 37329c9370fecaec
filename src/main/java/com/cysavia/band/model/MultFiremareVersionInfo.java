/*
 * Server reply; result is text, so it is compared as a string, and info may be null when no
 * modules come back.
 */
package com.cysavia.band.model;

/**
 * 固件服务器的应答：result为"0"时info是可升级的固件模块。
 */
public class MultFiremareVersionInfo {

    /**
     * Kept as a String rather than a number, so "0" must be compared as text.
     */
    private String result;
    private java.util.List<FiremareModBean> info;

    public String getResult() {
        return result;
    }

    public java.util.List<FiremareModBean> getInfo() {
        return info;
    }
}
