/*
 * One blood oxygen reading with heart rate and measuring time; only blood oxygen has a setter.
 */
package cn.jalvovio.lib.model;

/**
 * Description：Spo2Bean
 */
public interface Spo2Bean extends DataBean {
    int getBlood_oxygen();

    void setBlood_oxygen(int blood_oxygen);

    int getHeart_rate();

    long getMeasure_time();
}
