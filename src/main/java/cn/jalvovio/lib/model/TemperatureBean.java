/*
 * One temperature reading with its measuring time; only the temperature has a setter.
 */
package cn.jalvovio.lib.model;

/**
 * Description：TemperatureBean
 */
public interface TemperatureBean extends DataBean {
    float getTemperature();

    void setTemperature(float temperature);

    long getMeasure_time();
}
