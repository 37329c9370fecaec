package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.DataBean;

/**
 * Description：连接设备低功耗蓝牙
 */
public interface MiaoConnectBleListener {

    /**
     * @param code 1 连接成功，2 开始测量，3 连接失败
     */
    void onBleStatusChange(int code, String msg);

    void onBleDeviceMsg(int code, String msg);

    /**
     * 设备测量的数据，dataType 说明 data 的类型
     */
    <T extends DataBean> void onBleDataResponse(DataTypeEnum dataType, T data);

    void onBleDataErr();
}
