/*
 * Serializable configuration for a display device with defaults for a fresh device: city "2", KG,
 * C, a 24-hour clock, time zone "480", inner weather only, background "W", a 7-day time sync, and
 * outdoor and indoor sync every 60 and 5 minutes. copyToDisplayConfig moves these values into a
 * DisplayConfig and zeroes the power-save window unless sleep mode is enabled. The sleep start and
 * end are minute counts that the getDisplayed methods render as hh:mm. The static arrays list the
 * option values for time format, temperature unit, weight unit and background.
 */
package com.zalsarel.android.api.net.dto;

import com.zalsarel.lib.core.entity.DisplayConfig;

import java.util.concurrent.TimeUnit;

/**
 * 设备配置object
 * 
 */
public class DTODeviceConfig extends BaseObject {

    /**
     * The name matches the "scaleMacAddress" label that toString and the getScaleMacAddress and
     * setScaleMacAddress pair use for the macAddress field.
     */
    public static final String COLUMN_SCALE_MAC_ADDRESS = "scaleMacAddress";

    private static final long serialVersionUID = 1L;
    private String deviceId;
    private DTOCityItem cityItem;
    /**
     * cityId is independent of cityItem; only getDisplayedCity reads cityItem.
     */
    private String cityId = "2";
    private String weightUnit = "KG";
    private String tempUnit = "C";
    private String timeFormat = "24";// 时间显示模式（12,24）
    private String timeZone = "480";
    /**
     * These are boxed Booleans, and getWeatherPttern unboxes them, so a null in either one throws
     * NullPointerException there.
     */
    private Boolean showInner = true;// 1:加载内部，2:都加载，3：加载外部
    private Boolean showOutter = false;// 1:加载内部，2:都加载，3：加载外部
    private Boolean enableBackgroundColor = false;// 是否启用背影颜色
    private int timeSyncFreq = 7;// 时间同步频率/天
    private int baseTime;// 同步时间秒级
    private int outdoorFreq = 60;// 室外同步频率,默认60分钟同步一次
    private int indoorFreq = 5;// 室内同步频率,默认5分钟同步一次

    private String macAddress;
    private long lastlastRetrieveTime;
    
    private String backgroundColor = "W";
    /**
     * Only enableSleepMode affects copyToDisplayConfig. showSleepMode has a getter but no setter
     * in this class and is never copied.
     */
    private boolean enableSleepMode;
    private boolean showSleepMode;// 是否进入节能准备状态
    /**
     * Both are minute counts, so 60 is shown as "01:00 ".
     */
    private int sleepStartTime = 60;
    private int sleepEndTime = 60;
    
    /**
     * The defaults above ("24", "C", "KG", "W") each appear in the matching array.
     */
    public static final String[] CONFIG_OPTION_TIME_FORMAT = { "12", "24" };
    public static final String[] CONFIG_OPTION_TEMPRETURE_UNIT = { "C", "F" };
    public static final String[] CONFIG_OPTION_WEIGHT_UNIT = { "KG", "LB" };
    public static final String[] CONFIG_OPTION_BACKGROUND_THEME = { "W", "B" };
    
    /**
     * Builds a fresh DisplayConfig on each call. deviceId, cityItem and showSleepMode are not
     * carried over.
     */
    public DisplayConfig copyToDisplayConfig() {
        DisplayConfig config = new DisplayConfig();
        
        config.cityId = cityId;
        config.weightUnit = weightUnit;
        config.tempUnit = tempUnit;
        config.timeFormat = timeFormat;
        config.timeZone = timeZone;
        
        config.showInner = showInner;
        config.showOutter = showOutter;
        config.enableBackgroundColor = enableBackgroundColor;
        
        config.setTimeSyncFreq(timeSyncFreq);
        config.setBaseTime(baseTime);
        
        config.setOutdoorFreq(outdoorFreq);
        config.setIndoorFreq(indoorFreq);
        
        config.setScaleMacAddress(macAddress);
        config.setLastlastRetrieveTime(lastlastRetrieveTime);
        
        config.setBackgroundColor(backgroundColor);
        
        // When sleep mode is off, start and end are sent as 0 while the stored minutes are kept,
        // so enabling sleep mode again restores the earlier window.
        if(enableSleepMode) {
            config.setSavePowerStart(sleepStartTime);
            config.setSavePowerEnd(sleepEndTime);
        }
        else {
            config.setSavePowerStart(0);
            config.setSavePowerEnd(0);
        }
        
        return config;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getBaseTime() {
        return baseTime;
    }

    public String getCityId() {
        return cityId;
    }

    public DTOCityItem getCityItem() {
        return cityItem;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDisplayedCity() {
        return cityItem != null ? cityItem.getName() : null;
    }

    public String getDisplayedEndTime() {
        // Splits the minutes into whole hours and a remainder: 90 gives 1 and 30, which formats as
        // "01:30 " with a trailing space. Values of 1440 or more show hours above 23.
        long hourOfEndTime = TimeUnit.MINUTES.toHours(sleepEndTime);
        return String.format("%02d:%02d ", hourOfEndTime, (sleepEndTime - TimeUnit.HOURS.toMinutes(hourOfEndTime)));
    }

    public String getDisplayedStartTime() {
        long hourOfStartTime = TimeUnit.MINUTES.toHours(sleepStartTime);
        return String.format("%02d:%02d ", hourOfStartTime, (sleepStartTime - TimeUnit.HOURS.toMinutes(hourOfStartTime)));
    }

    public Boolean getEnableBackgroundColor() {
        return enableBackgroundColor;
    }

    public int getIndoorFreq() {
        return indoorFreq;
    }

    public long getLastlastRetrieveTime() {
        return lastlastRetrieveTime;
    }

    public int getOutdoorFreq() {
        return outdoorFreq;
    }

    /**
     * The SavePower getters and setters read and write the sleepStartTime and sleepEndTime fields.
     */
    public int getSavePowerEnd() {
        return sleepEndTime;
    }

    public int getSavePowerStart() {
        return sleepStartTime;
    }

    public String getScaleMacAddress() {
        return macAddress;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public int getTimeSyncFreq() {
        return timeSyncFreq;
    }

    public String getTimeZone() {
        return timeZone;
    }

    @Deprecated
    public String getWeatherPttern() {
        // Both flags on give "2", inner only gives "1", and outer only gives "3". Neither flag set
        // also falls through to "1".
        if (showInner && showOutter) {
            return "2";
        }
        if (showInner && !showOutter) {
            return "1";
        }
        if (!showInner && showOutter) {
            return "3";
        }
        // default
        return "1";
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public boolean isEnableSleepMode() {
        return enableSleepMode;
    }

    public Boolean isShowInner() {
        return showInner;
    }

    public Boolean isShowOutter() {
        return showOutter;
    }

    public boolean isShowSleepMode() {
        return showSleepMode;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBaseTime(int baseTime) {
        this.baseTime = baseTime;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityItem(DTOCityItem cityItem) {
        this.cityItem = cityItem;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnableBackgroundColor(Boolean enableBackgroundColor) {
        this.enableBackgroundColor = enableBackgroundColor;
    }

    public void setEnableSleepMode(boolean enableSleepMode) {
        this.enableSleepMode = enableSleepMode;
    }

    public void setIndoorFreq(int indoorFreq) {
        this.indoorFreq = indoorFreq;
    }

    public void setLastlastRetrieveTime(long lastlastRetrieveTime) {
        this.lastlastRetrieveTime = lastlastRetrieveTime;
    }

    public void setOutdoorFreq(int outdoorFreq) {
        this.outdoorFreq = outdoorFreq;
    }

    public void setSavePowerEnd(int sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    public void setSavePowerStart(int sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public void setScaleMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setShowInner(Boolean showInner) {
        this.showInner = showInner;
    }

    public void setShowOutter(Boolean showOutter) {
        this.showOutter = showOutter;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setTimeSyncFreq(int timeSyncFreq) {
        this.timeSyncFreq = timeSyncFreq;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    @Override
    public String toString() {
        return "DTODeviceConfig [deviceId=" + deviceId + ", cityItem=" + cityItem + ", cityId="
                + cityId + ", weightUnit=" + weightUnit + ", tempUnit=" + tempUnit
                + ", timeFormat=" + timeFormat + ", timeZone=" + timeZone + ", showInner="
                + showInner + ", showOutter=" + showOutter + ", enableBackgroundColor="
                + enableBackgroundColor + ", timeSyncFreq=" + timeSyncFreq + ", baseTime="
                + baseTime + ", outdoorFreq=" + outdoorFreq + ", indoorFreq=" + indoorFreq + ", scaleMacAddress="
                + macAddress + ", lastlastRetrieveTime="+ lastlastRetrieveTime + ", backgroundColor=" + backgroundColor
                + ", enableSleepMode=" + enableSleepMode + ", showSleepMode=" + showSleepMode
                + ", sleepStartTime=" + sleepStartTime + ", sleepEndTime=" + sleepEndTime
                + "]";
    }

}
