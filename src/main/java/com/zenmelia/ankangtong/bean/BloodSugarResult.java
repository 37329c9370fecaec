/*
 * Holds one graded line of a health analysis as three strings, and is the element type of the
 * analysis list in LastCompostionBean.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * One analysis result: category numbers the measured item, code its grade and message its text.
 */
public class BloodSugarResult implements Serializable {

    private String code;
    private String message;
    private String category;

    public BloodSugarResult() {
    }

    /**
     * Takes the values in field order: code, then message, then category. The no-argument
     * constructor leaves all three null until the setters run.
     */
    public BloodSugarResult(String code, String message, String category) {
        this.code = code;
        this.message = message;
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
