package com.cysavia.band.service;

/**
 * 手环连接状态回调。
 * state 0: 已连接 -1: 已断开
 */
public interface ConnectedICTBandStateListener {
    void connectedState(int state);
}
