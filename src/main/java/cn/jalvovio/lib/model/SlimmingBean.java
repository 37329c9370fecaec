/*
 * A body composition measurement from a weighing, with a getter and setter for each figure: BMI,
 * weight, fat ratio, muscle, bone mass, metabolism, moisture and fat scale, plus the profile id,
 * device ids, data source, measuring time and operation type. Weight alone is a double; the other
 * figures are float or int. As a DataBean it is Parcelable, so it can travel in an Intent or
 * Bundle.
 */
package cn.jalvovio.lib.model;

/**
 * Description：塑身体重的model
 */
public interface SlimmingBean extends DataBean {
    int getOpen_profile_id();

    void setOpen_profile_id(int open_profile_id);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    String getDevice_no();

    void setDevice_no(String device_no);

    long getMeasure_time();

    void setMeasure_time(long measure_time);

    String getData_source();

    void setData_source(String data_source);

    float getBmi();

    void setBmi(float bmi);

    double getWeight();

    void setWeight(double weight);

    float getFat_ratio();

    void setFat_ratio(float fat_ratio);

    float getMuscle();

    void setMuscle(float muscle);

    float getBone_mass();

    void setBone_mass(float bone_mass);

    float getMetabolism();

    void setMetabolism(float metabolism);

    float getMoisture();

    void setMoisture(float moisture);

    int getFat_scale();

    void setFat_scale(int fat_scale);

    int getOperationType();

    void setOperationType(int operationType);
}
