/*
 * One blood pressure measurement read through getters: high and low pressure, heart rate,
 * measuring time, source and device ids.
 */
package cn.jalvovio.lib.model;

/**
 * Description：BloodPressureBean
 */
public interface BloodPressureBean extends DataBean {
    int getHigh_press();

    int getLow_press();

    int getHeart_rate();

    long getMeasure_time();

    String getData_source();

    String getDevice_sn();

    String getDevice_no();
}
