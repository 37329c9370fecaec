/*
 * Serializable data holder for a device: its id, type, model, Bluetooth and Wi-Fi addresses, name,
 * manufacturer, battery percentages and remaining lifetimes for the scale and the display, plus a
 * click count that defaults to 3. The only logic is getBatteryImage, which turns each battery
 * value into an image level on every call. scaleLifeTime, screenLifeTime and isNewVersion have
 * getters but no setters in this class.
 */
package com.zalsarel.android.api.net.dto;

public class DTODevice extends BaseObject {

    private static final long serialVersionUID = 1L;

    /**
     * Holds 3 until setClickTimes changes it.
     */
    private int clickTimes = 3;
    private String btMac;
    private int scaleLifeTime; // 秤的剩余时间
    private int screenLifeTime;// 显示屏的剩余时间

    private String id;
    private DeviceType type;
    private String model;
    private String wifiMac;
    private long time;
    private String name;
    private String manufacturer;
    private boolean isNewVersion;

    /**
     * These are the values getBatteryImage compares against the 20, 40, 60 and 80 thresholds.
     */
    private double screenBattery;
    private double scaleBattery;

    /**
     * Maps a battery percentage to a battery image level.
     */
    private int getBatteryImage(double battery) {
        // Any value below 20 gives 0, so the possible results are 0, 3, 4, 5 and 6.
        if (battery <= 10 || battery < 20) {
            return 0;
        }

        // Values from 20 to 40 give 3, above 40 to 60 give 4, above 60 to 80 give 5, and anything
        // above 80 gives 6. For example, 55.5 gives 4 and 80.1 gives 6.
        if (battery <= 40) {
            return 3;
        }

        if (battery <= 60) {
            return 4;
        }

        if (battery <= 80) {
            return 5;
        }
        return 6;
    }

    public String getBtMac() {
        return btMac;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public String getId() {
        return id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public double getScaleBattery() {
        return scaleBattery;
    }

    /**
     * Derived from scaleBattery on each call and never stored, so it always reflects the latest
     * setScaleBattery.
     */
    public int getScaleBatteryImage() {
        return getBatteryImage(scaleBattery);
    }

    public int getScaleLifeTime() {
        return scaleLifeTime;
    }

    public double getScreenBattery() {
        return screenBattery;
    }

    public int getScreenBatteryImage() {
        return getBatteryImage(screenBattery);
    }

    public int getScreenLifeTime() {
        return screenLifeTime;
    }

    public long getTime() {
        return time;
    }

    public DeviceType getType() {
        return type;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScaleBattery(double scaleBattery) {
        this.scaleBattery = scaleBattery;
    }

    public void setScreenBattery(double screenBattery) {
        this.screenBattery = screenBattery;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    @Override
    public String toString() {
        // Includes the fields that have no setters here, such as the lifetimes and isNewVersion.
        return "DTODevice [id=" + id + ", type=" + type + ", model=" + model + ", btMac=" + btMac
                + ", wifiMac=" + wifiMac + ", time=" + time + ", name=" + name + ", manufacturer="
                + manufacturer + ", clickTimes=" + clickTimes + ", scaleBattery=" + scaleBattery
                + ", screenBattery=" + screenBattery + ", scaleLifeTime=" + scaleLifeTime
                + ", screenLifeTime=" + screenLifeTime + ", isNewVersion=" + isNewVersion + "]";
    }

    public enum DeviceType {
        SCALE, DISPLAY, FAT_CLIP
    }

}
