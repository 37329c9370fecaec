/*
 * Holds one past temperature record: a time span and its highest and lowest reading, all as text.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class HistoryTemperature implements Serializable {

    private String startTime;
    private String endTime;
    /**
     * Nothing checks that the high is at least the low or that the end follows the start. Compared
     * as strings, the values misorder; for example, "9.5" sorts after "37.0".
     */
    private String temperatureHigh;
    private String temperatureLow;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTemperatureHigh() {
        return temperatureHigh;
    }

    public void setTemperatureHigh(String temperatureHigh) {
        this.temperatureHigh = temperatureHigh;
    }

    public String getTemperatureLow() {
        return temperatureLow;
    }

    public void setTemperatureLow(String temperatureLow) {
        this.temperatureLow = temperatureLow;
    }
}
