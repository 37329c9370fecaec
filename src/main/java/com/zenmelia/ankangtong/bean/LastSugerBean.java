/*
 * Holds the latest blood-sugar reading together with its test-type and medication codes and names,
 * a customer id, a time and an analysis label, and derives a category code from that label. It can
 * also carry two lists, type1 and type2, of further instances of this same class.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class LastSugerBean implements Serializable {
    /**
     * Blood sugar
     */
    private String bloodsugar;
    /**
     * 血糖检测类型
     */
    private String bloodsugarType;
    /**
     * 血糖检测类型名称
     */
    private String bloodsugarTypeName;


    /**
     * 用药情况
     */
    private String medicineType;
    private String medicineTypeName;

    /**
     * These self-typed lists are null until set, so callers must check them before iterating.
     */
    private List<LastSugerBean> type1;
    private List<LastSugerBean> type2;

    private String customerId;
    /**
     * Set through setAnalysis, then read raw by getAnalysis or mapped to a code by getAnType.
     */
    private String analysis;

    public List<LastSugerBean> getType1() {
        return type1;
    }

    public void setType1(List<LastSugerBean> type1) {
        this.type1 = type1;
    }

    public List<LastSugerBean> getType2() {
        return type2;
    }

    public void setType2(List<LastSugerBean> type2) {
        this.type2 = type2;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * 测量时间
     */
    private String measureTime;


    public String getBloodsugarType() {
        return bloodsugarType;
    }

    public void setBloodsugarType(String bloodsugarType) {
        this.bloodsugarType = bloodsugarType;
    }

    public String getMedicineType() {
        return medicineType;
    }

    public void setMedicineType(String medicineType) {
        this.medicineType = medicineType;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getAnType() {
        // Checks analysis against four fixed labels in order and returns "1" to "4" for the first
        // match, or "2" for anything else, so an unknown label reads as the same code as the
        // second label. analysis must be non-null, because equals is called on it.
        return analysis.equals("低血糖") ? "1"
                :analysis.equals("正常") ? "2"
                :analysis.equals("糖尿病前期") ? "3"
                :analysis.equals("高血糖") ? "4" :
                        "2";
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

    public String getBloodsugar() {
        return bloodsugar;
    }

    public void setBloodsugar(String bloodsugar) {
        this.bloodsugar = bloodsugar;
    }

    public String getMedicineTypeName() {
        return medicineTypeName;
    }

    public void setMedicineTypeName(String medicineTypeName) {
        this.medicineTypeName = medicineTypeName;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }
}
