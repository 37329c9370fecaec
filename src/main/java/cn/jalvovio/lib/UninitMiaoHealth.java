/*
 * Null-object MiaoHealth returned when the core library cannot be loaded: it does no work. Each
 * method that takes a listener answers it at once on the caller's thread, mostly with onError
 * carrying the stored code and the message 初始化失败 (initialisation failed). Listeners are
 * dereferenced without a null check, so they must be non-null.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UninitMiaoHealth implements MiaoHealth {
    /**
     * Stays 0 until MiaoApplication.getMiaoHealthManager sets -1 or -4 before handing out this
     * instance.
     */
    private int errorCode;
    public void setErrorCode(int code){
        this.errorCode = code;
    }

    @Override
    public String getSign(JSONObject params) {
        // Callers get the empty string, never null, as the signature.
        return "";
    }


    @Override
    public void fetchUserDeviceList(int page, MiaoUserDeviceListListener miaoUserDeviceListListener) {
        // Like the other query, bind and unbind methods here, this ignores every argument except
        // the listener.
        miaoUserDeviceListListener.onError(errorCode, "初始化失败");
    }

    @Override
    public void unbindAllDevice(MiaoUnBindAllListener unBindAllListener) {
        unBindAllListener.onError(errorCode, "初始化失败");
    }

    @Override
    public void registerUserIdentity(String identity, MiaoRegisterListener MiaoRegisterListener) {
        MiaoRegisterListener.onError(errorCode, "初始化失败");
    }

    @Override
    public void fetchDeviceList(long page, int deviceType, MiaoDeviceListListener MiaoDeviceListListener) {
        MiaoDeviceListListener.onError(errorCode, "初始化失败");
    }

    @Override
    public void fetchSearchDevice(long page, String keyword, MiaoDeviceListListener MiaoDeviceListListener) {
        MiaoDeviceListListener.onError(errorCode, "初始化失败");
    }

    @Override
    public void fetchDeviceTypeList(MiaoDeviceTypeListener listener) {
        listener.onError(errorCode, "初始化失败");
    }

    @Override
    public void bindDevice(String version, String sn, MiaoBindListener MiaoBindListener) {
        MiaoBindListener.onError(errorCode, "初始化失败");
    }

    @Override
    public void checkDevice(String version, String sn, MiaoCheckBindListener checkBindListener) {
        checkBindListener.onError(errorCode, "初始化失败");
    }

    @Override
    public void unbindDevice(String version, String sn, MiaoUnBindListener MiaoUnBindListener) {
        MiaoUnBindListener.onError(errorCode, "初始化失败");
    }

    @Override
    public void scanBLEDevice(String productKey, String deviceSn, long scanTime, MiaoScanBleListener MiaoScanBleListener) {
        // Scanning reports an empty result list instead of an error, so callers see no devices
        // rather than a failure.
        MiaoScanBleListener.onScanbleResponse(new ArrayList<>());
    }

    @Override
    public void stopScanBLEDevice() {

    }


    @Override
    public void fetchBLEConnect(String productKey, String deviceSn, String connectTime, HashMap map, MiaoConnectBleListener MiaoCommonLisener) {
        // Failure is signalled through onBleDataErr, which carries no code or message.
        MiaoCommonLisener.onBleDataErr();
    }

    @Override
    public int checkDeviceConnect(String deviceId) {
        // Returns 0 for every device id.
        return 0;
    }

    @Override
    public void disConnectAll() {
    }

    @Override
    public void fetchApiDeviceData(String token, String sn, long startDate, long endDate, DataTypeEnum dataType, MiaoQueryApiDataListener listener) {
        listener.onError(errorCode, "初始化失败");
    }

}
