package com.cysavia.band.service;

/**
 * SDK授权校验结果回调。
 * result 0: 授权有效 -1: 授权过期，SDK已释放
 */
public interface ICTBandListener {
    void validateResult(int result);
}
