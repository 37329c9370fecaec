/*
 * Holds the wearer's height, weight, sex code and birthday with plain getters and setters. No
 * units or ranges are enforced, so any int or string is kept.
 */
package com.fenvetix.platform.watch.bean;

/**
 * The wearer's data the band computes with (sex 0 female, 1 male).
 */
public class LKLPersonalInfo {
    private int height;
    private int weight;
    /**
     * Stored as any int; nothing limits it to 0 or 1.
     */
    private int sex;
    private String birthday;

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
