/*
 * Holds one scale measurement as three strings: the full parse payload, the BIA part alone and the
 * weight alone. toString prints all three quoted, and a null field shows as null.
 */
package com.briririo.blesdk.business.bean;

/**
 * @desc Measure data entity
 */

public class MeasureBean {



    public MeasureBean(){};
    /**
     * Arguments go to parse, bia and weight in that order. All three are String, so swapped
     * arguments compile and silently land in the wrong fields.
     */
    public MeasureBean(String parse,String bia,String weight){
        this.parse=parse;
        this.bia=bia;
        this.weight=weight;
    }

    @Override
    public String toString() {
        return "MeasureBean{" +
                "parse='" + parse + '\'' +
                ", bia='" + bia + '\'' +
                ", weight='" + weight + '\'' +
                '}';
    }

    /**
     * Parse data including body weight, BIA
     */
    private String parse;
    /**
     * BIA data only
     */
    private String bia;
    /**
     * Body weight only
     */
    private String weight;

    public String getBia() {
        return bia;
    }

    public String getParse() {
        return parse;
    }

    public String getWeight() {
        return weight;
    }

    public void setBia(String bia) {
        this.bia = bia;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
