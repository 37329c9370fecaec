/*
 * One device type, read only: its id, logo, name and description.
 */
package cn.jalvovio.lib.model;

/**
 * Description：设备类型的model
 */
public interface DeviceTypeBean {
    int getId();

    String getLogo();

    String getType_name();

    String getType_desc();
}
