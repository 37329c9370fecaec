/*
 * Holds integer codes for health-data and device-binding actions, such as adding or listing blood
 * pressure, blood sugar, body composition, exercise, temperature, sleep and blood oxygen records,
 * and binding, rebinding or unbinding a device. The codes run without gaps from 1000001 to
 * 1000018. A new code should take the next value so that all of them stay distinct.
 */
package com.zenmelia.ankangtong.appconfig;

public class MiaoApiConfig {

    /**
     * Offset the codes count up from; for example, addMotion is base + 6.
     */
    private static final int base = 1000000;

    /**
     * 血压添加
     */
    public static final int addBloodPressure = 1000001;
    /**
     * 血糖添加
     */
    public static final int addBloodSugar = 1000002;

    /**
     * 血糖历史
     */
    public static final int addBloodSugarHsitory = 1000003;

    /**
     * 检测数据搜索 血压列表
     */
    public static final int addBloodPresureHsitory = 1000004;

    /**
     * 人体成分
     */
    public static final int addBodyComposition = 1000005;

    /**
     * 添加运动
     */
    public static final int addMotion = 1000006;

    /**
     * 查询运动
     */
    public static final int seachMotion = 1000007;

    /**
     * 查询顾客详单
     */
    public static final int customerInfo = 1000008;

    /**
     * Has its own code, 1000009, separate from addBodyComposition's 1000005, so callers must pick
     * the one they mean.
     */
    public static final int bodyComposition = 1000009;

    /**
     * 添加体温
     */
    public static final int addTemperature = 1000010;

    /**
     * 查询体温
     */
    public static final int seachTemperature = 1000011;

    /**
     * 添加睡眠
     */
    public static final int addSleep = 1000012;

    /**
     * 查询睡眠
     */
    public static final int searchSleep = 1000013;

    /**
     * 血氧列表
     */
    public static final int searchBloodOxy = 1000014;

    /**
     * 血氧添加
     */
    public static final int addBloodOxy = 1000015;

    /**
     * 绑定二维码
     */
    public static final int addBindCode = 1000016;

    /**
     * 重新绑定
     */
    public static final int addoldDeviceNo = 1000017;

    /**
     * 重新绑定设备解绑方法
     */
    public static final int relieveBindCode = 1000018;
}
