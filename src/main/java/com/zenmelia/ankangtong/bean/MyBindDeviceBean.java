/*
 * Describes one bound device with identifiers, display data, a binding status and a
 * comma-separated list of function codes, and answers whether a given function code is present.
 * The numeric id is kept as a nullable Integer but exposed through getId and setId as a plain int,
 * so reading an unset id gives 0.
 */
package com.zenmelia.ankangtong.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class MyBindDeviceBean implements Serializable {

    private String devcieId;
    private String device_sn;
    private int link_type;
    private int plat;
    private String device_no;
    private String device_name;
    private Integer tid;
    private String logo;
    private String bindingStatus;
    private String functionInfo;
    private Long pk;

    public boolean isType(int type) {
        // TextUtils.isEmpty covers both null and "", so a device with no function list supports no
        // type.
        if (TextUtils.isEmpty(functionInfo)) {
            return false;
        } else {
            String[] function = functionInfo.split(",");
            // Only whole tokens match: with functionInfo "1,3,12", types 3 and 12 match but 2 does
            // not. Tokens are not trimmed, so "1, 3" does not match 3, because the token is " 3".
            return Arrays.asList(function).contains(type + "");
        }
    }

    public MyBindDeviceBean() {

    }

    /**
     * The int tid argument is boxed into the Integer field, so this constructor never leaves the
     * id null, unlike the no-argument one.
     */
    public MyBindDeviceBean(String devcieId, String device_sn, int link_type, int plat, String device_no, String device_name, int tid, String logo, String bindingStatus, String functionInfo, Long pk) {
        this.devcieId = devcieId;
        this.device_sn = device_sn;
        this.link_type = link_type;
        this.plat = plat;
        this.device_no = device_no;
        this.device_name = device_name;
        this.tid = tid;
        this.logo = logo;
        this.bindingStatus = bindingStatus;
        this.functionInfo = functionInfo;
        this.pk = pk;
    }

    public int getId() {
        // Unboxes tid and returns 0 when it was never set, so callers never see null.
        return tid == null ? 0 : tid;
    }

    public void setId(int id) {
        this.tid = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDevcieId() {
        return devcieId;
    }

    public void setDevcieId(String devcieId) {
        this.devcieId = devcieId;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public int getPlat() {
        return plat;
    }

    public void setPlat(int plat) {
        this.plat = plat;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getBindingStatus() {
        return bindingStatus;
    }

    public void setBindingStatus(String bindingStatus) {
        this.bindingStatus = bindingStatus;
    }

    public String getFunctionInfo() {
        return functionInfo;
    }

    public void setFunctionInfo(String functionInfo) {
        this.functionInfo = functionInfo;
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }
}
