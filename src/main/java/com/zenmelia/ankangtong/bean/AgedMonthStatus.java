/*
 * Read-only Serializable record of one service date string.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class AgedMonthStatus implements Serializable {

    private String serviceDate;

    public String getServiceDate() {
        return serviceDate;
    }
}
