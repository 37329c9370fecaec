/*
 * Holds the step count, distance and calories returned by IBandService.getSportsData. Distance is
 * an int and calorie a double.
 */
package com.cysavia.band.model;

/**
 * 计步数据。
 */
public class SportBean {

    /**
     * Steps as reported; the class applies no scaling.
     */
    private int crtSteps;
    private int distance;
    private double calorie;

    public int getCrtSteps() {
        return crtSteps;
    }

    public void setCrtSteps(int crtSteps) {
        this.crtSteps = crtSteps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }
}
