/*
 * Holds five limit values for one vital sign, identified by thresholdId. The class checks nothing
 * and keeps no order among the five values. IBandService.sendThresholdToICTBand takes a list of
 * these, one per sign.
 */
package com.cysavia.band.model;

/**
 * 一个体征的阈值(thresholdId: 1体温 2心率 4血氧)。
 */
public class ThresholdBean {

    private int thresholdId;
    /**
     * Any double is accepted; nothing ties it to the other limits.
     */
    private double lowLimt;
    private double less;
    private double little;
    private double big;
    /**
     * Like the other limits, the value is stored as given.
     */
    private double highLimt;

    public int getThresholdId() {
        return thresholdId;
    }

    public void setThresholdId(int thresholdId) {
        this.thresholdId = thresholdId;
    }

    public double getLowLimt() {
        return lowLimt;
    }

    public void setLowLimt(double lowLimt) {
        this.lowLimt = lowLimt;
    }

    public double getLess() {
        return less;
    }

    public void setLess(double less) {
        this.less = less;
    }

    public double getLittle() {
        return little;
    }

    public void setLittle(double little) {
        this.little = little;
    }

    public double getBig() {
        return big;
    }

    public void setBig(double big) {
        this.big = big;
    }

    public double getHighLimt() {
        return highLimt;
    }

    public void setHighLimt(double highLimt) {
        this.highLimt = highLimt;
    }
}
