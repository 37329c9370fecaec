/*
 * Bundles one body-composition reading as nine public String fields, all filled by the single
 * constructor in the order date, type, body fat value and rating, BMI value and rating, weight
 * analysis, v1 and v2.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class CompositionJS implements Serializable {
    /**
     * Fields are public and may be read or reassigned directly; numbers stay as text, so callers
     * must parse them before doing arithmetic.
     */
    public String date;
    public String type;
    /**
     * Body fat percentage
     */
    public String tizhi_num;
    /**
     * Body fat rating
     */
    public String tizhi_type;

    /**
     * BMI value
     */
    public String bmi_num;
    /**
     * BMI rating
     */
    public String bmi_type;
    /**
     * Weight analysis
     */
    public String weight_ana;
    public String v1;

    public String v2;

    public CompositionJS(String date, String type, String tizhi_num, String tizhi_type,
                         String bmi_num, String bmi_type, String weight_ana, String v1, String v2) {
        this.date = date;
        this.type = type;
        this.tizhi_num = tizhi_num;
        this.tizhi_type = tizhi_type;
        this.bmi_num = bmi_num;
        this.bmi_type = bmi_type;
        this.weight_ana = weight_ana;
        this.v1 = v1;
        this.v2 = v2;
    }
}
