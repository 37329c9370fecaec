/*
 * Holds the download URL of one firmware module. MultFiremareModComparator ranks modules by the
 * file name at the end of this URL.
 */
package com.cysavia.band.model;

/**
 * 固件服务器返回的一个可升级固件模块。
 */
public class FiremareModBean {

    private String downURL;

    public String getDownURL() {
        return downURL;
    }
}
