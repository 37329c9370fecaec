/*
 * Receives a single int state after personal info is written.
 */
package com.cysavia.band.service;

/**
 * 个人信息写入结果回调。
 */
public interface ICTBandsendUserInfoStateListener {
    void sendUserInfoState(int state);
}
