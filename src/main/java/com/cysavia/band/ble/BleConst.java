/*
 * Holds the shared constants of the BLE layer: broadcast action strings, connection-state labels,
 * keys for device name and address, and the GATT service and characteristic UUIDs of the band.
 * Every UUID field is built once, when the class is initialised, by passing a string through
 * getFullLenUUID and then UUID.fromString. getFullLenUUID turns a 4-character short id into a
 * 128-bit UUID built on the standard Bluetooth base, and only lowercases any other input.
 * getReverseUUID is a private helper that turns a UUID back into a string.
 */
package com.cysavia.band.ble;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 描述：BLE默认通用标识
 */
public final class BleConst {
    /**
     * 手表服务的广播
     */
    public final static String REPORT_DATA_AVIAL_ACTION = "com.cysavia.band.ble.REPORT_DATA_AVIAL_ACTION";
    /**
     * Like the report action, this string sits under the package prefix held in PACKAGENAME; the
     * two values differ, so a listener can tell a checkup broadcast from a report broadcast.
     */
    public final static String CHECKUP_DATA_AVIAL_ACTION = "com.cysavia.band.ble.CHECKUP_DATA_AVIAL_ACTION";

    public static final String PACKAGENAME = "com.cysavia.band";

    /**
     * Interface fields are implicitly public static final, so these labels act as shared string
     * constants.
     */
    public interface OperateState {
        //未连接
        String FINDED_YES = "未连接";
        //连接中
        String CONNECTING = "连接中";
        //已连接
        String CONNECTED = "已连接";
    }

    /**
     * 蓝牙连接操作的BleDevice成员变量
     */
    public static final String BLE_DEVICE_NAME = "BLE_DEVICE_NAME";
    /**
     * Each key's value equals its own name, so the name key and the address key never clash.
     */
    public static final String BLE_DEVICE_ADDRESS = "BLE_DEVICE_ADDRESS";
    /**
     * -------------------HEALTHY服务------------------*
     * 1、设备基本信息 -- Service
     * 2、设备名称 -- Characteristic
     * 3、设备硬件信息 -- Characteristic
     * 4、电量值  -- Characteristic
     * 5、当前时间  -- Characteristic
     */
    public final static UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString(getFullLenUUID("E08A2FC0-9C89-5F50-BC0C-D5E703357348"));//设备基本信息

    /**
     * A short id such as "2FC1" expands on the standard Bluetooth base, not on the service UUID
     * above: it becomes "00002fc1-0000-1000-8000-00805f9b34fb".
     */
    public final static UUID DEVICE_INFO_NAME_CHA_UUID = UUID.fromString(getFullLenUUID("2FC1"));//设备名称
    public final static UUID DEVICE_BASISINFO_CHA_UUID = UUID.fromString(getFullLenUUID("2FC2"));//设备硬件信息
    public final static UUID DEVICE_INFO_ELECTRONIC_QUANTITY_UUID = UUID.fromString(getFullLenUUID("2FC3"));//设备当前电量
    public final static UUID DEVICE_INFO_CURRENT_TIME_UUID = UUID.fromString(getFullLenUUID("2FC4"));//当前时间约定

    /**
     * -------------------REPORT服务------------------*
     * 1、健康检测数据 -- Service
     * 2、检测参数设置  -- Characteristic
     * 3、检测状态更新  -- Characteristic
     */
    public final static UUID CHECKUP_SERVICE_UUID = UUID.fromString(getFullLenUUID("08972311-02D9-76E0-158B-BA4AFB434F30"));//健康检测数据

    public final static UUID CHECKUP_PARAM_CHA_UUID = UUID.fromString(getFullLenUUID("2312"));//检测参数设置
    public final static UUID CHECKUP_DATA_UPDATE_CHA_UUID = UUID.fromString(getFullLenUUID("2313"));//检测状态更新

    /**
     * -------------------UPDATE服务------------------*
     * 1、手表软固件升级 -- Service
     * 2、固件升级命令  -- Characteristic
     * 3、日志数据获取  -- Characteristic
     */
    public final static UUID FIRMWARE_SERVICE_UUID = UUID.fromString(getFullLenUUID("6ED920F3-82D9-B34C-7197-C7B7E659125D"));//手表软固件升级

    /**
     * The update command uses 20F5 and the log channel uses 20F4, so their numeric order is the
     * reverse of the order they are declared in.
     */
    public final static UUID FIRMWARE_UPDATE_CHA_UUID = UUID.fromString(getFullLenUUID("20F5"));//固件升级命令
    public final static UUID DEVICELOG_CHA_UUID = UUID.fromString(getFullLenUUID("20F4"));//日志数据获取

    /**
     * -------------------DATA_SYNC服务------------------*
     * 1、数据同步 -- Service
     * 2、同步开关  -- Characteristic
     * 3、同步数据  -- Characteristic
     * 4、同步完成  -- Characteristic
     */
    public final static UUID DATA_SYNC_SERVICE_UUID = UUID.fromString(getFullLenUUID("D5D60CE6-482D-E535-2DC4-0B31BDA46F33"));//数据同步

    /**
     * The switch, data and done characteristics use consecutive short ids 0CE7, 0CE8 and 0CE9.
     */
    public final static UUID DATA_SYNC_SWITCH_CHA_UUID = UUID.fromString(getFullLenUUID("0CE7"));//同步开关
    public final static UUID DATA_SYNC_DATA_CHA_UUID = UUID.fromString(getFullLenUUID("0CE8"));//同步数据
    public final static UUID DATA_SYNC_DONE_CHA_UUID = UUID.fromString(getFullLenUUID("0CE9"));//同步完成


    /**
     * -------------------MONITOR服务------------------*
     * 1、检测模版 -- Service
     * 2、监测设置  -- Characteristic
     * 3、监测结果  -- Characteristic
     */
    public final static UUID MONITOR_TEMPLATE_SERVICE_UUID = UUID.fromString(getFullLenUUID("4E2ADA6A-010E-8B61-0183-D8F8E52BE592"));//检测模版

    public final static UUID MONITOR_TEMPLATE_SET_CHA_UUID = UUID.fromString(getFullLenUUID("DA6B"));//监测设置
    public final static UUID MONITOR_TEMPLATE_RESULT_CHA_UUID = UUID.fromString(getFullLenUUID("DA6C"));//监测结果


    /**
     * -------------------ALARM服务------------------*
     * 1、提醒 -- Service
     * 2、预警设置  -- Characteristic
     */
    public final static UUID ALARM_SERVICE_UUID = UUID.fromString(getFullLenUUID("CA853B90-4EF6-C04B-3B26-7691BEE88AAF"));//提醒

    public final static UUID WARNING_CHA_UUID = UUID.fromString(getFullLenUUID("3B91"));//预警设置


    /**
     * -------------------SETTINGS服务------------------*
     * 1、设置 -- Service
     * 2、温度警戒值设置  -- Characteristic
     * 3、心率警戒值设置  -- Characteristic
     * 4、血氧警戒值设置  -- Characteristic
     * 5、阈值值设置  -- Characteristic
     */
    public final static UUID SETTINGS_SERVICE_UUID = UUID.fromString(getFullLenUUID("47F2DD12-3FC0-E119-43DD-0082B196D53A"));//设置

    /**
     * Full 36-character strings take the non-4-character branch of getFullLenUUID and are only
     * lowercased, whereas the threshold entry below uses a short id.
     */
    public final static UUID SETTINGS_TEMPERATURE_LIMIT_CHA_UUID = UUID.fromString(getFullLenUUID("7C5AEBDF-D6E0-E8F6-EF72-2088ADB493D5"));//温度警戒值设置
    public final static UUID SETTINGS_HEARTRATE_LIMIT_CHA_UUID = UUID.fromString(getFullLenUUID("14B0CFE9-40FE-59C5-FBDB-18F237514FF6"));//心率警戒值设置
    public final static UUID SETTINGS_SPO2_LIMIT_CHA_UUID = UUID.fromString(getFullLenUUID("EA914A8D-BB39-7812-5F2D-7E60393B8F00"));//血氧警戒值设置
    public final static UUID SETTINGS_THRESHOLD_LIMIT_CHA_UUID = UUID.fromString(getFullLenUUID("DD13"));//阈值设置


    /**
     * -------------------AUTHENTICATION服务------------------*
     * 1、授权 -- Service
     * 2、蓝牙连接密码设置  -- Characteristic
     * 3、蓝牙连接密码输入  -- Characteristic
     * 4、蓝牙连接密码输入结果  -- Characteristic
     */
    public final static UUID AUTHENTICATION_SERVICE_UUID = UUID.fromString(getFullLenUUID("C3888939-ADFA-D623-5AA0-CA5BD7AC1A22"));//授权

    /**
     * Numerically, setting is 8940, result is 8941 and input is 8942, so the input and result ids
     * are declared out of numeric order.
     */
    public final static UUID AUTHENTICATION_PWD_UUID = UUID.fromString(getFullLenUUID("8940"));//蓝牙连接密码设置
    public final static UUID AUTHENTICATION_INPUTPWD_UUID = UUID.fromString(getFullLenUUID("8942"));//蓝牙连接密码输入
    public final static UUID AUTHENTICATION_RESULT_UUID = UUID.fromString(getFullLenUUID("8941"));//蓝牙连接密码输入结果


    /**
     * Constants
     */
    public final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString(getFullLenUUID("2902"));//系统必须

    /**
     * --------------------SPORTS服务-------------------*
     */
    public final static UUID SPORTS_SERVICE_UUID = UUID.fromString(getFullLenUUID("70C8CACD-CD32-28FF-178D-139F830BCB32"));//运动数据

    /**
     * --------------------蓝牙广播-------------------*
     */
    public final static UUID BLE_CAST_UUID = UUID.fromString(getFullLenUUID("C3888939-ADFA-D623-5AA0-CA5BD7AC1A22"));

    /**
     * --------------------BP服务-------------------*
     */
    public final static UUID BP_SERVICE_UUID = UUID.fromString(getFullLenUUID("FFF0"));
    /**
     * Writes go to FFF2 and reads come from FFF1, both expanded on the standard base like the
     * service FFF0.
     */
    public final static UUID BP_WRT_UUID = UUID.fromString(getFullLenUUID("FFF2"));
    public final static UUID BP_READ_UUID = UUID.fromString(getFullLenUUID("FFF1"));


    /**
     * 根据指定的UUID格式转换，判断如果为4位则变为128位标准格式
     */
    public static String getFullLenUUID(String uuid) {
        // TextUtils.isEmpty is true for both null and "", so either input returns null here.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        // The length is measured before trim, so only an input of exactly four characters, spaces
        // included, is expanded.
        if (4 == uuid.length()) {
            // The prefix "0000" plus 4 characters and the fixed suffix give the 36-character form,
            // which is lowercased so it matches the lowercase output of UUID.toString.
            return new StringBuffer("0000").append(uuid.trim()).append("-0000-1000-8000-00805F9B34FB").toString().toLowerCase();
        } else {
            return uuid.toLowerCase();
        }
    }

    /**
     * The ids are kept as strings "1", "2" and "3", not as numbers.
     */
    public interface CHECKUPID {
        /**
         * 数据ID标识 -- 体温
         */
        String TEMPERATURE_ID = "1";

        /**
         * 数据ID标识 -- 血氧，心率
         * 根据实际情况设定
         */
        String HEARTRATE_ID = "2";

        /**
         * 数据ID标识 -- 血氧，心率
         * 根据实际情况设定
         */
        String GENO2_ID = "3";
    }

    /**
     * 根据规定的UUID反转成可读的字符串
     */
    private static String getReverseUUID(UUID uuid) {
        // getBytes yields the character codes of the 32 hex digits, not their nibble values; for
        // example, "2f" gives 50 and 102.
        byte[] recv = uuid.toString().replace("-", "").getBytes();
        StringBuffer reverse = new StringBuffer();
        // The loop steps two characters at a time, so 32 characters give 16 appended values.
        for (int i = 0; i < recv.length; i += 2) {
            byte[] b = ByteUtil.cutByte(recv, i, i + 2);
            // Using the codes of "2f": 50*16+102=902, and the byte cast keeps 902 mod 256 = 134,
            // which is the signed value -122. Because StringBuffer has no append(byte), the byte
            // widens to int and the decimal text "-122" is appended.
            reverse.append((byte) ((b[0] & 0xFF) * 16 + ((b[1] & 0xFF))));
        }
        // The whole buffer is reversed character by character, so the digits and signs of every
        // value appear in reverse order.
        return reverse.reverse().toString();
    }
}
