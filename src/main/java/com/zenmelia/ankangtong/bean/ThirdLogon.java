/*
 * Holds one third-party login profile: a numeric tid, a display name, icon, location and mobile,
 * plus an account and a name for each of qq, sina and wx. Every field is a plain getter and setter
 * pair with no checks or derived values. Being Serializable, the whole profile can be put into a
 * Bundle or Intent extra and read back on another screen.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * A setter stores its argument as given, so null or empty strings pass through unchanged.
 */
public class ThirdLogon implements Serializable {

    /**
     * A primitive long, so an unset tid reads as 0 rather than null, unlike the String fields.
     */
    private long tid;
    private String name;
    private String icon;
    private String location;
    private String mobile;
    private String qqAccount;
    private String qqName;
    private String sinaAccount;
    private String sinaName;
    private String wxAccount;
    private String wxName;

    /**
     * Returns 0 until setTid has been called.
     */
    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQqAccount() {
        return qqAccount;
    }

    public void setQqAccount(String qqAccount) {
        this.qqAccount = qqAccount;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public String getSinaAccount() {
        return sinaAccount;
    }

    public void setSinaAccount(String sinaAccount) {
        this.sinaAccount = sinaAccount;
    }

    public String getSinaName() {
        return sinaName;
    }

    public void setSinaName(String sinaName) {
        this.sinaName = sinaName;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }
}
