/*
 * Basic user profile holding gender, height, age, birthday and an edc timestamp. It starts as
 * FEMALE, 1.60 and age 25. A positive edc marks the pregnant state, and resetValuesByGender
 * restores the age and height defaults for a gender and clears edc.
 */
package com.zalsarel.android.api.net.dto;

import com.zalsarel.android.api.utils.TextUtil;

/**
 * 用户基本信息
 */
public class DTOGuestInfo extends BaseObject {
    public final static double DEFAULT_FEMALE_HEIGHT = 1.60;
    public final static double DEFAULT_MALE_HEIGHT = 1.75;
    public final static int DEFAULT_AGE = 25;
    
    private static final long serialVersionUID = 1L;

    private Gender gender = Gender.FEMALE;

    private double height = DEFAULT_FEMALE_HEIGHT;

    private int age = DEFAULT_AGE;

    private long edc = 0;

    private long birthday;

    public int getAge() {
        return age;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * Scales the height by 100 before formatting, so 1.75 is formatted from 175.0.
     */
    public String getDisplayedHeight() {
        return TextUtil.getDoubleFormat(height * 100);
    }

    public long getEdc() {
        return edc;
    }

    public Gender getGender() {
        return gender;
    }

    public Double getHeight() {
        return height;
    }

    public boolean isPregnantState() {
        return edc > 0;
    }

    /**
     * Leaves gender and birthday untouched, so the caller must set the gender separately.
     */
    public void resetValuesByGender(Gender sex) {
        age = DTOGuestInfo.DEFAULT_AGE;
        edc = 0;
        switch (sex) {
            case MALE:
                setHeight(DTOGuestInfo.DEFAULT_MALE_HEIGHT);
                break;

            case FEMALE:
                setHeight(DTOGuestInfo.DEFAULT_FEMALE_HEIGHT);
                break;

            default:
                break;
        }
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setHeight(Double height) {
        this.height = height;
    }

    /**
     * Stores edc; any value above 0 makes isPregnantState return true.
     */
    public void setPreDate(long edc) {
        this.edc = edc;
    }

    public static enum Gender {
        MALE, FEMALE
    }

}
