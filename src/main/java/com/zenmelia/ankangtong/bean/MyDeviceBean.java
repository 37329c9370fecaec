/*
 * Holds one device record as serializable data and answers whether the device supports a given
 * function type by reading functionInfo. Most members are plain accessors, and isType is the only
 * method with logic. Each constructor fills a different subset of fields. Any field a constructor
 * skips stays null, and isType treats a null functionInfo as supporting nothing.
 */
package com.zenmelia.ankangtong.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class MyDeviceBean implements Serializable {

    /**
     * These boxed Integer fields start as null, but getId, getLink_type and getIsbind return int.
     * Each field must be set before its getter is called, because unboxing a null throws
     * NullPointerException.
     */
    private Integer tid;
    private String devcieId;
    private String device_name;
    private String device_des;
    private String device_sn;
    private Integer link_type;
    private Integer isbind;
    private String logo;
    private String device_no;
    /**
     * isType reads this field; functionList is a separate field that isType never consults.
     */
    private String functionInfo;
    private String functionList;
    private String used;

    private String des_url;

    public MyDeviceBean() {

    }

    /**
     * Sets every field except functionList; the int tid is boxed into the Integer field.
     */
    public MyDeviceBean(String devcieId, String device_sn, Integer link_type, Integer isbind, String device_name, String device_des, int tid, String logo, String device_no, String used, String functionInfo, String des_url) {
        this.devcieId = devcieId;
        this.device_sn = device_sn;
        this.link_type = link_type;
        this.isbind = isbind;
        this.device_name = device_name;
        this.device_des = device_des;
        this.tid = tid;
        this.logo = logo;
        this.device_no = device_no;
        this.used = used;
        this.functionInfo = functionInfo;
        this.des_url = des_url;
    }

    /**
     * Leaves used, functionInfo, des_url and functionList null, so isType returns false for any
     * argument until setFunctionInfo is called.
     */
    public MyDeviceBean(String devcieId, String device_sn, Integer link_type, Integer isbind, String device_name, String device_des, int tid, String logo, String device_no) {
        this.devcieId = devcieId;
        this.device_sn = device_sn;
        this.link_type = link_type;
        this.isbind = isbind;
        this.device_name = device_name;
        this.device_des = device_des;
        this.tid = tid;
        this.logo = logo;
        this.device_no = device_no;
    }

    // functionInfo is a comma-separated list of supported function types
    public boolean isType(int i){
        // TextUtils.isEmpty is true for both null and "", so a device with no function list
        // supports nothing.
        if (TextUtils.isEmpty(functionInfo)){
            return false;
        }else {
            // Tokens are compared whole, not as substrings: with "1,3,12", isType(1) and
            // isType(12) are true and isType(2) is false. Spaces are kept, so with "1, 3" the
            // second token is " 3" and isType(3) is false.
            String[] str = functionInfo.split(",");
            List<String> list = Arrays.asList(str);
            if (list.contains(i + "")) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reads and writes tid under the name id.
     */
    public int getId() {
        return tid;
    }

    public void setId(int id) {
        this.tid = id;
    }

    public String getDevcieId() {
        return devcieId;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_des() {
        return device_des;
    }

    public void setDevice_des(String device_des) {
        this.device_des = device_des;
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

    public int getIsbind() {
        return isbind;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getFunctionInfo() {
        return functionInfo;
    }

    public void setFunctionInfo(String functionInfo) {
        this.functionInfo = functionInfo;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getDes_url() {
        return des_url;
    }

    public void setDes_url(String des_url) {
        this.des_url = des_url;
    }

    public String getFunctionList() {
        return functionList;
    }

    public void setFunctionList(String functionList) {
        this.functionList = functionList;
    }
}
