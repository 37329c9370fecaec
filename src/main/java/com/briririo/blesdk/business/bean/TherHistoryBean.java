package com.briririo.blesdk.business.bean;

/**
 * One recorded temperature (°C) and when it was taken (ms since 1970).
 */
public class TherHistoryBean {
    private long time;
    private float temperature;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
