/*
 * Holds one blood-sugar history record as seven Strings: the measurement time, the sugar reading,
 * an analysis text, the names of the test type and medication type, and a high and low
 * blood-pressure pair. All accessors simply store and return the field, with no parsing, defaults
 * or checks, so unset fields read back as null.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class HistorySuger implements Serializable {

    private String measureTime;
    /**
     * Blood sugar
     */
    private String bloodsugar;
    /**
     * The analysis text is only stored here; unlike LastSugerBean, this class maps it to no code.
     */
    private String analysis;
    /**
     * Blood sugar test type name
     */
    private String bloodsugarTypeName;
    /**
     * Medication type name
     */
    private String medicineTypeName;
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

    /**
     * The value is returned as raw text exactly as stored, so any numeric work needs the caller to
     * parse it first.
     */
    public String getBloodsugar() {
        return bloodsugar;
    }

    public void setBloodsugar(String bloodsugar) {
        this.bloodsugar = bloodsugar;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getBloodsugarTypeName() {
        return bloodsugarTypeName;
    }

    public void setBloodsugarTypeName(String bloodsugarTypeName) {
        this.bloodsugarTypeName = bloodsugarTypeName;
    }

    public String getMedicineTypeName() {
        return medicineTypeName;
    }

    public void setMedicineTypeName(String medicineTypeName) {
        this.medicineTypeName = medicineTypeName;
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
