package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Failure event posted by ApiClient. requestCode tells which request failed (0 when not given);
 * id is the device row the request was about.
 */
public class MyError implements Serializable {

    private int code;
    private String message;
    private int requestCode;
    private String id;

    public MyError() {
    }

    public MyError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public MyError(int code, String message, int requestCode) {
        this(code, message);
        this.requestCode = requestCode;
    }

    public MyError(int code, String message, int requestCode, String id) {
        this(code, message, requestCode);
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
