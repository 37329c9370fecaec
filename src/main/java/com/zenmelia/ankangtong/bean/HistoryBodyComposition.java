/*
 * Holds a list of per-day body-composition items plus four overall averages, and rounds each
 * average to one decimal place when it is read while keeping the stored value unrounded. All four
 * average getters share one private rounding helper.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class HistoryBodyComposition implements Serializable {

    private Double averageMuscle;
    private Double averageBodyFat;
    private Double averageWeight;
    private Double averageBMI;
    private ArrayList<ItemBodyComposition> data;

    public ArrayList<ItemBodyComposition> getData() {
        return data;
    }

    public void setData(ArrayList<ItemBodyComposition> data) {
        this.data = data;
    }

    public Double getAverageMuscle() {
        return getLiangwei(averageMuscle);
    }

    public void setAverageMuscle(Double averageMuscle) {
        this.averageMuscle = averageMuscle;
    }

    public Double getAverageBodyFat() {
        return getLiangwei(averageBodyFat);
    }

    public void setAverageBodyFat(Double averageBodyFat) {
        this.averageBodyFat = averageBodyFat;
    }

    public Double getAverageWeight() {
        return getLiangwei(averageWeight);
    }

    public void setAverageWeight(Double averageWeight) {
        this.averageWeight = averageWeight;
    }

    public Double getAverageBMI() {
        return getLiangwei(averageBMI);
    }

    public void setAverageBMI(Double averageBMI) {
        this.averageBMI = averageBMI;
    }

    /**
     * Formats with pattern ##0.0 and US symbols, then parses the result back, so 65.27 becomes
     * "65.3" and then 65.3; the US symbols keep '.' as the separator that Double.parseDouble
     * expects. The parameter is a primitive double, so each getter unboxes its field, and the
     * field must be set before it is read.
     */
    private Double getLiangwei(double f) {
        DecimalFormat fnum = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
        String dd = fnum.format(f);
        return Double.parseDouble(dd);
    }
}
