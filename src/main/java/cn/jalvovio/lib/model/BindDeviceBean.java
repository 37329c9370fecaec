/*
 * Declares the accessor contract for a bound device record that can be passed between Android
 * components as a Parcelable. It groups device identity (name, serial, number, connect name,
 * logo), link and connect type integers, platform, type id, three long timestamps and a list of
 * FunctionInfoBean entries.
 */
package cn.jalvovio.lib.model;

import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Description：绑定设备的model
 */
public interface BindDeviceBean extends Parcelable {

    long getValidity_date_sim();

    void setValidity_date_sim(long validity_date_sim);

    /**
     * This is the only property here with no setter.
     */
    String getDevcieId();

    long getUpdate_time();

    void setUpdate_time(long update_time);

    long getCreate_time();

    void setCreate_time(long create_time);

    String getDevice_name();

    void setDevice_name(String device_name);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    String getDevice_no();

    void setDevice_no(String device_no);

    String getConnect_name();

    void setConnect_name(String connect_name);

    String getLogo();

    void setLogo(String logo);

    int getLink_type();

    void setLink_type(int link_type);

    int getConnect_type();

    void setConnect_type(int connect_type);

    int getId();

    void setId(int id);

    int getPlat();

    void setPlat(int plat);

    int getType_id();

    void setType_id(int type_id);

    long getCurrent_time();

    void setCurrent_time(long current_time);

    /**
     * Typed as ArrayList rather than List, so implementations must store and return that concrete
     * class.
     */
    ArrayList<FunctionInfoBean> getFunction_info();

    void setFunction_info(ArrayList<FunctionInfoBean> function_info);

    String getTips();

    void setTips(String tips);
}
