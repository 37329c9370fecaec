package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Whole answer of an upload whose result is a JSON array of BloodSugarResult items, kept as text
 * for the screen to parse. myRequestCode is set locally to tell the request.
 */
public class MyRespons2 implements Serializable {

    private String status;
    private String info;
    private String result;
    private int myRequestCode;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getMyRequestCode() {
        return myRequestCode;
    }

    public void setMyRequestCode(int myRequestCode) {
        this.myRequestCode = myRequestCode;
    }
}
