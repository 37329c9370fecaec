/*
 * Holds one blood-pressure history record as four Strings: the measurement time, an analysis text,
 * and the high and low readings. The getters and setters do no parsing or checking, and the
 * implicit default constructor leaves every field null until it is set.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class HistoryPressure implements Serializable {

    private String measureTime;
    private String analysis;
    /**
     * Systolic (high) blood pressure
     */
    private String bloodpressureHight;
    /**
     * Diastolic (low) blood pressure
     */
    private String bloodpressureLow;


    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getBloodpressureHight() {
        return bloodpressureHight;
    }

    public void setBloodpressureHight(String bloodpressureHight) {
        this.bloodpressureHight = bloodpressureHight;
    }

    public String getBloodpressureLow() {
        return bloodpressureLow;
    }

    public void setBloodpressureLow(String bloodpressureLow) {
        this.bloodpressureLow = bloodpressureLow;
    }
}
