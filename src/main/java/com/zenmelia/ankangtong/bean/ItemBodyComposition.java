/*
 * Holds one day's average weight and its measurement time, and returns the weight rounded to one
 * decimal place through the same format-and-parse helper used by HistoryBodyComposition.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ItemBodyComposition implements Serializable {

    private Double dayAveWeight;
    private String measureTime;

    public Double getDayAveWeight() {
        return getLiangwei(dayAveWeight);
    }

    public void setDayAveWeight(Double dayAveWeight) {
        this.dayAveWeight = dayAveWeight;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    /**
     * The helper unboxes a Double, so dayAveWeight must be set before getDayAveWeight is called; a
     * stored 70.04 reads back as 70.0.
     */
    private Double getLiangwei(double f) {
        DecimalFormat fnum = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
        String dd = fnum.format(f);
        return Double.parseDouble(dd);
    }
}
