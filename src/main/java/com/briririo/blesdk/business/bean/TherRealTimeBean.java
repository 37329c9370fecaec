/*
 * Holds the thermometer's current temperature; a parser hands it to its callback with code 21002.
 */
package com.briririo.blesdk.business.bean;

/**
 * The temperature now, in °C.
 */
public class TherRealTimeBean {
    private float temperature;

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
