/*
 * Carries a single text label, which stays null until setLabel is called.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class CircleTypeBean implements Serializable {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
