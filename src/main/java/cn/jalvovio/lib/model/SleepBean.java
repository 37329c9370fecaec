/*
 * Extends DataBean with one sleep record that carries both a string date and a long measure time.
 * It also holds integer totals for overall, effective, light and deep duration, plus the source
 * and device identifiers.
 */
package cn.jalvovio.lib.model;

/**
 *  Description：SleepBean
 */
public interface SleepBean extends DataBean{

    /**
     * Kept as a String alongside the numeric measure time; no format is defined here.
     */
    String getDate_time();

    void setDate_time(String date_time);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    int getDuration();

    void setDuration(int duration);

    int getLight_time();

    void setLight_time(int light_time);

    int getEffect_duration();

    void setEffect_duration(int effect_duration);

    int getDeep_time();

    void setDeep_time(int deep_time);

    String getData_source();

    void setData_source(String data_source);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getDevice_sn();

    void setDevice_sn(String device_sn);
}
