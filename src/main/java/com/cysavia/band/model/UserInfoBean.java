/*
 * Holds height, weight, age and sex as plain ints for IBandService.sendUserInfoToICTBand. Units
 * and the encoding of sex are not fixed here.
 */
package com.cysavia.band.model;

/**
 * 写入手环的个人信息。
 */
public class UserInfoBean {

    private int height;
    private int weight;
    private int agevalue;
    /**
     * An int code; the class doesn't define which values mean what.
     */
    private int sex;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getAgevalue() {
        return agevalue;
    }

    public void setAgevalue(int agevalue) {
        this.agevalue = agevalue;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
