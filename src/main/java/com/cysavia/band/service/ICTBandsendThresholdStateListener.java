/*
 * Receives a single int state after thresholds are written.
 */
package com.cysavia.band.service;

/**
 * 阈值写入结果回调。
 */
public interface ICTBandsendThresholdStateListener {
    void sendThresholdState(int state);
}
