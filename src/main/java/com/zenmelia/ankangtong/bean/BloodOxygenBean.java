/*
 * Serializable blood-oxygen reading with a measurement time, a value and an analysis text, all
 * strings with getters and setters.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class BloodOxygenBean implements Serializable {

    private String measureTime;
    /**
     * The reading is a string, so it must be parsed before any numeric use.
     */
    private String customerBloodoxygen;
    private String analysis;

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getCustomerBloodoxygen() {
        return customerBloodoxygen;
    }

    public void setCustomerBloodoxygen(String customerBloodoxygen) {
        this.customerBloodoxygen = customerBloodoxygen;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }
}
