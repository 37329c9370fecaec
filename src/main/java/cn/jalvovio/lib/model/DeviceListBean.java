/*
 * Wraps the device list, which getData returns as DeviceBean entries.
 */
package cn.jalvovio.lib.model;

import java.util.ArrayList;

/**
 * Description：设备列表的model
 */
public interface DeviceListBean {
    ArrayList<DeviceBean> getData();
}
