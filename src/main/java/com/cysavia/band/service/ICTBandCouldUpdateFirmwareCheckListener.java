package com.cysavia.band.service;

/**
 * 固件更新检查回调。
 * state 0: 有可升级的固件 -1: 没有
 */
public interface ICTBandCouldUpdateFirmwareCheckListener {
    void updateCheckState(int state);
}
