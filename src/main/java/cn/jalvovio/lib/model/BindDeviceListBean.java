/*
 * Wraps the user's bound devices, which getData returns as a list.
 */
package cn.jalvovio.lib.model;

import java.util.ArrayList;

/**
 * Description：用户已经绑定的设备列表的model
 */
public interface BindDeviceListBean {
    ArrayList<BindDeviceBean> getData();
}
