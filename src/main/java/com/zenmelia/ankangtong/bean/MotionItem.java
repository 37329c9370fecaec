/*
 * Holds one step count and the time it was measured. The step count is text, so summing steps
 * means parsing each value first.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class MotionItem implements Serializable {

    private String measureTime;
    private String step;

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
