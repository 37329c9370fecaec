/*
 * Holds one account's id, name and mobile number, plus qq, sina, wechat and tenantsId values, all
 * as strings with setters.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class Login implements Serializable {

    /**
     * Any field absent from the source stays null, and no getter supplies a default.
     */
    private String id;
    private String name;
    private String mobile;
    private String qq;
    private String sina;
    private String wechat;
    /**
     * tenantsId is held here as text. ServiceSend also has a tenantsId setter, but nothing in this
     * class passes the value on.
     */
    private String tenantsId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSina() {
        return sina;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getTenantsId() {
        return tenantsId;
    }

    public void setTenantsId(String tenantsId) {
        this.tenantsId = tenantsId;
    }
}
