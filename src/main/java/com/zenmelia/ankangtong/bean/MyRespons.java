package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Whole answer of a health-data or device request (ApiClient.postHead): status "1" is success,
 * info the server's text, result the analysis of the upload. myRequestCode and id are set locally
 * to tell the request and the device row.
 */
public class MyRespons implements Serializable {

    private String status;
    private String info;
    private BloodSugarResult result;
    private int myRequestCode;
    private String id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public BloodSugarResult getResult() {
        return result;
    }

    public void setResult(BloodSugarResult result) {
        this.result = result;
    }

    public int getMyRequestCode() {
        return myRequestCode;
    }

    public void setMyRequestCode(int myRequestCode) {
        this.myRequestCode = myRequestCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
