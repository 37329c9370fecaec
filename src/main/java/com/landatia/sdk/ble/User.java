package com.landatia.sdk.ble;

/**
 * The person being measured. Sex as OperationImp.MALE (1) or OperationImp.FEMALE (2).
 */
public class User {
    /** The scale's user slot that packageDownData addresses. */
    public static final int defaultId = 1;

    private final int height;
    private final int age;
    private final int sex;

    /** height in cm */
    public User(int height, int age, int sex) {
        this.height = height;
        this.age = age;
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }
}
