/*
 * Extends DataBean with one heart-rate reading: an integer rate, its long measure time, the data
 * source, the device serial and number, and a profile id.
 */
package cn.jalvovio.lib.model;

/**
 * Description：HeartBean
 */
public interface HeartBean extends DataBean {
    int getHeart_rate();

    void setHeart_rate(int heart_rate);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    String getData_source();

    void setData_source(String data_source);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);

    String getDevice_no();

    void setDevice_no(String device_no);
}
