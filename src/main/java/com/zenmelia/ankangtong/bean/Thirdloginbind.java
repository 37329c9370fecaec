/*
 * Holds the qq, sina and wx account strings with plain getters and setters. It is Serializable, so
 * it can travel in a Bundle or Intent extra.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class Thirdloginbind implements Serializable {

    /**
     * Each account stays null until its setter is called.
     */
    private String qqAccount;
    private String sinaAccount;
    private String wxAccount;

    public String getQqAccount() {
        return qqAccount;
    }

    public void setQqAccount(String qqAccount) {
        this.qqAccount = qqAccount;
    }

    public String getSinaAccount() {
        return sinaAccount;
    }

    public void setSinaAccount(String sinaAccount) {
        this.sinaAccount = sinaAccount;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }
}
