/*
 * Holds the latest body composition measurement, with one value per item plus the list of graded
 * results for those items. Every field is mutable through setters and starts as null, except
 * muscle.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Latest body composition record with the analysis of each item.
 */
public class LastCompostionBean implements Serializable {

    private String measureTime;
    private String weight;
    private String bodyFat;
    /**
     * muscle alone is a double, so when absent it reads 0.0 rather than null. A missing value
     * therefore cannot be told apart from zero.
     */
    private double muscle;
    private String bone;
    private String bmr;
    private String bodyWater;
    private String bmi;
    /**
     * The getter and setter hand over this same list reference, so changes a caller makes show up
     * in the bean. The list is null until set.
     */
    private ArrayList<BloodSugarResult> analysis;

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(String bodyFat) {
        this.bodyFat = bodyFat;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getBodyWater() {
        return bodyWater;
    }

    public void setBodyWater(String bodyWater) {
        this.bodyWater = bodyWater;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public ArrayList<BloodSugarResult> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(ArrayList<BloodSugarResult> analysis) {
        this.analysis = analysis;
    }
}
