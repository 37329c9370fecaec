/*
 * Holds four customer attributes as Strings and replaces a null or empty value with a fixed
 * default when it is read, so the getters never return null or empty text while the setters store
 * whatever they receive.
 */
package com.zenmelia.ankangtong.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Customer Information
 */
public class CustomerInfo implements Serializable {
    /**
     * Age
     */
    private String customerAge;
    /**
     * Weights
     */
    private String customerWeight;
    /**
     * Gender
     */
    private String customerSex;
    /**
     * Height
     */
    private String customerHeight;

    public String getCustomerAge() {
        // TextUtils.isEmpty treats both null and "" as empty, so setCustomerAge(null) and
        // setCustomerAge("") both make this return "26"; a value of " " is not empty and is
        // returned unchanged, and the other three getters follow the same rule.
        return TextUtils.isEmpty(customerAge) ? "26" : customerAge;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
    }

    public String getCustomerWeight() {
        return TextUtils.isEmpty(customerWeight) ? "126" : customerWeight;
    }

    public void setCustomerWeight(String customerWeight) {
        this.customerWeight = customerWeight;
    }

    public String getCustomerSex() {
        return TextUtils.isEmpty(customerSex) ? "0" : customerSex;
    }

    public void setCustomerSex(String customerSex) {
        this.customerSex = customerSex;
    }

    public String getCustomerHeight() {
        return TextUtils.isEmpty(customerHeight) ? "176" : customerHeight;
    }

    public void setCustomerHeight(String customerHeight) {
        this.customerHeight = customerHeight;
    }
}
