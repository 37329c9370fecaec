/*
 * One activity record: steps, calories and distance, with its date text, measuring time, profile
 * id, device ids and data source, each with a getter and a setter. As a DataBean it is Parcelable
 * and can be what the data listeners deliver.
 */
package cn.jalvovio.lib.model;

/**
 * Description：SportBean
 */
public interface SportBean extends DataBean {
    String getDevice_sn();

    void setDevice_sn(String device_sn);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getData_source();

    void setData_source(String data_source);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    String getDate_time();

    void setDate_time(String date_time);

    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);

    int getSteps();

    void setSteps(int steps);

    double getCalories();

    void setCalories(double calories);

    double getDistance();

    void setDistance(double distance);
}
