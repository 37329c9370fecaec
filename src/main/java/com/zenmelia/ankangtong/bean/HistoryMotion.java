/*
 * Holds a list of motion items and three totals kept as text, and turns each total into display
 * text on read by parsing it as a double and formatting it by its size.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryMotion implements Serializable {


    private ArrayList<MotionItem> data;
    /**
     * Total steps
     */
    private String totalStep;
    /**
     * Total calories
     */
    private String totalCalories;
    /**
     * Total distance
     */
    private String totalDistance;


    public ArrayList<MotionItem> getData() {
        return data;
    }

    public void setData(ArrayList<MotionItem> data) {
        this.data = data;
    }


    /**
     * totalStep must hold numeric text, because null or non-numeric text makes parseDouble throw;
     * the other two totals work the same way.
     */
    public String getTotalStep() {
        return getLiangwei(Double.parseDouble(totalStep));
    }

    public void setTotalStep(String totalStep) {
        this.totalStep = totalStep;
    }

    public String getTotalCalories() {
        return getLiangwei(Double.parseDouble(totalCalories));
    }

    public void setTotalCalories(String totalCalories) {
        this.totalCalories = totalCalories;
    }

    public String getTotalDistance() {
        return getLiangwei(Double.parseDouble(totalDistance));
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    // Above 100 whole numbers, from 10 one decimal, below 10 two decimals
    private String getLiangwei(double f) {
        String s;
        // The int cast cuts off the fraction rather than rounding, so 1234.9 gives "1234"; exactly
        // 100 takes the else branch and gives "100.0".
        if (f > 100) {
            s = "" + (int) f;
        } else {
            String s1 = f >= 10 ? "##0.0" : "##0.00";
            // No locale is passed, so the decimal separator follows the device's default locale;
            // 3.456 becomes "3.46" and 12.34 becomes "12.3".
            DecimalFormat fnum = new DecimalFormat(s1);
            s = fnum.format(f);
        }
        return s;
    }
}
