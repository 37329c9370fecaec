/*
 * Contract for the manager that MiaoApplication.getMiaoHealthManager returns, which is either the
 * core plugin's implementation obtained by reflection or the UninitMiaoHealth fallback. It covers
 * signing, user registration, device catalogue and search, binding and unbinding, BLE scanning and
 * connection, and server-side data queries. Most methods return nothing and report their outcome
 * through a listener argument.
 */
package cn.jalvovio.lib;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoDeviceTypeListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.listeners.MiaoUnBindAllListener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;

import java.util.HashMap;

import org.json.JSONObject;

public interface MiaoHealth {

    /**
     * Codes and messages for calls made before initialisation ("initialise first") and before a
     * user token exists ("obtain the user token first"). The fallback does not use them; it
     * reports -1 or -4 instead.
     */
    int CODE_ERR_UN_INIT = 1001;
    String MSG_ERR_UN_INIT = "请先初始化";
    int CODE_ERR_UN_REGISTR = 1002;
    String MSG_ERR_UN_REGISTR = "请先获取用户token";

    /**
     * 获取签名原生版本
     */
    String getSign(JSONObject params);

    /**
     * 注册用户信息
     *
     * @param pusherId 用户ID
     */
    void registerUserIdentity(String pusherId, MiaoRegisterListener MiaoRegisterListener);

    /**
     * @param page     页码
     * @param pageSize 每页数量
     */
    void fetchDeviceList(long page, int pageSize, MiaoDeviceListListener MiaoDeviceListListener);

    /**
     * 获取用户已经绑定的设备
     * @param page 页码
     */
    void fetchUserDeviceList(int page, MiaoUserDeviceListListener miaoUserDeviceListListener);

    /**
     * @param page    页码
     * @param keyword 关键词
     */
    void fetchSearchDevice(long page, String keyword, MiaoDeviceListListener MiaoDeviceListListener);

    /**
     * 获取设备列表
     */
    void fetchDeviceTypeList(MiaoDeviceTypeListener listener);

    /**
     * 绑定
     *
     * @param deviceSn   设备编号
     * @param deviceToke 设备编号，接口返回
     */
    void bindDevice(String deviceSn, String deviceToke, MiaoBindListener MiaoBindListener);

    /**
     * 查询绑定
     *
     * @param deviceSn   设备编号
     * @param deviceToke 设备编号，接口返回
     */
    void checkDevice(String deviceSn, String deviceToke, MiaoCheckBindListener checkBindListener);

    /**
     * 解绑
     *
     * @param deviceSn   设备编号
     * @param deviceToke 设备编号，接口返回
     */
    void unbindDevice(String deviceSn, String deviceToke, MiaoUnBindListener MiaoUnBindListener);

    /**
     * 解绑所有设备
     */
    void unbindAllDevice(MiaoUnBindAllListener unBindAllListener);

    /**
     * 扫描低功耗蓝牙
     * {@link #stopScanBLEDevice}
     */
    void scanBLEDevice(String productKey, String deviceSn, long scanTime, MiaoScanBleListener MiaoScanBleListener);

    /**
     * 停止扫描
     */
    void stopScanBLEDevice();

    /**
     * 连接设备低功耗蓝牙
     * {@link #disConnectAll}
     */
    void fetchBLEConnect(String productKey, String deviceSn, String connectTime, HashMap map, MiaoConnectBleListener MiaoCommonLisener);

    /**
     * 检测连接
     */
    int checkDeviceConnect(String deviceId);

    /**
     * 关闭所有连接
     */
    void disConnectAll();

    /**
     * Unlike the other queries, this takes an explicit token, start and end values and a
     * DataTypeEnum, and answers only through the listener; the fallback calls onError at once.
     */
    void  fetchApiDeviceData( String token,  String sn, long startDate, long endDate,  DataTypeEnum dataType ,MiaoQueryApiDataListener listener);

}
