/*
 * Holds one past sleep record: when it was measured, the total duration and the effective
 * duration, all as text. Nothing checks that effectDuration is no longer than duration, and no
 * unit is fixed here.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class HistorySleep implements Serializable {

    private String measureTime;
    private String duration;
    private String effectDuration;

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEffectDuration() {
        return effectDuration;
    }

    public void setEffectDuration(String effectDuration) {
        this.effectDuration = effectDuration;
    }
}
