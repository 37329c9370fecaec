package cn.jalvovio.lib.listeners;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description：扫描低功耗蓝牙的结果
 */
public interface MiaoScanBleListener {

    /**
     * 扫描到的设备，没有设备时为空列表
     */
    void onScanbleResponse(ArrayList<HashMap<String, String>> devices);
}
