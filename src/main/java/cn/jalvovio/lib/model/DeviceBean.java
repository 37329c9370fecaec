/*
 * Describes a device catalogue entry as a Parcelable. To the device identity and connection fields
 * it adds a bind count, a bind flag, a hot flag, a description with its URL, and a sort number,
 * plus a list of FunctionInfoBean entries.
 */
package cn.jalvovio.lib.model;

import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Description：设备的model
 */
public interface DeviceBean extends Parcelable {

    int getBindnum();

    void setBindnum(int bindnum);

    /**
     * Getter only, with no matching setter.
     */
    String getDevcieId();

    String getDevice_des();

    void setDevice_des(String device_des);

    int getIsbind();

    void setIsbind(int isbind);

    ArrayList<FunctionInfoBean> getFunction_info();

    void setFunction_info(ArrayList<FunctionInfoBean> function_info);

    String getDevice_name();

    void setDevice_name(String device_name);

    String getDevice_sn();

    void setDevice_sn(String device_sn);

    String getConnect_name();

    void setConnect_name(String connect_name);

    String getLogo();

    void setLogo(String logo);

    int getLink_type();

    void setLink_type(int link_type);

    int getConnect_type();

    void setConnect_type(int connect_type);

    int getIshot();

    void setIshot(int ishot);

    String getDes_url();

    void setDes_url(String des_url);

    int getSort_no();

    void setSort_no(int sort_no);
}
