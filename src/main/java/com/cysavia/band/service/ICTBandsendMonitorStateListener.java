/*
 * Receives a single int state after a monitoring plan is written.
 */
package com.cysavia.band.service;

/**
 * 监测方案写入结果回调。
 */
public interface ICTBandsendMonitorStateListener {
    void sendMonitorState(int state);
}
