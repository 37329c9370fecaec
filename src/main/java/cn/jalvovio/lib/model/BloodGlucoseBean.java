/*
 * Extends DataBean with the fields of one blood-glucose reading: a float value, a long measure
 * time, its source and device identifiers, a profile id and an integer level.
 */
package cn.jalvovio.lib.model;

/**
 * Description：BloodGlucoseBean
 */
public interface BloodGlucoseBean extends DataBean {
    float getGlucose_value();

    void setGlucose_value(float glucose_value);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    String getData_source();

    void setData_source(String data_source);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);

    int getLevel();

    void setLevel(int level);

    String getDevice_no();

    void setDevice_no(String device_no);
}
