/*
 * Holds the latest blood-pressure reading as Strings (high and low values, pulse, analysis label,
 * customer id and time) and derives a numeric category code from the analysis label.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class LastPressureBean implements Serializable {
    /**
     * Systolic (high) blood pressure
     */
    private String bloodpressureHight;
    /**
     * Diastolic (low) blood pressure
     */
    private String bloodpressureLow;

    /**
     * getAnType matches this label text exactly, so extra spaces or different wording fall through
     * to the default code.
     */
    private String analysis;
    /**
     * Pulse
     */
    private String pulse;

    private String customerId;

    private String measureTime;

    public String getAnType() {
        // Compares analysis against six fixed labels in order and returns "1" to "6" for the first
        // match; any other label gives "2", the same code as the second label. analysis must be
        // non-null, because equals is called on it.
        return analysis.equals("低血压") ? "1" :
                analysis.equals("正常") ? "2" :
                        analysis.equals("临界点") ? "3" :
                                analysis.equals("轻度") ? "4" :
                                        analysis.equals("中度") ? "5" :
                                                analysis.equals("重度") ? "6" : "2";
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

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

}
