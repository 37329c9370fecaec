package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Envelope of the article server's answers, read by Gson in BaseAsyncTask: code 1 is success,
 * message the server's text and object the payload. infCode is set locally to the request code.
 */
public class BaseModel<T> implements Serializable {

    private int code;
    private String message;
    private T object;
    private int infCode;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObject() {
        return object;
    }

    public int getInfCode() {
        return infCode;
    }

    public void setInfCode(int infCode) {
        this.infCode = infCode;
    }
}
