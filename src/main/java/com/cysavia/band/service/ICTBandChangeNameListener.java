package com.cysavia.band.service;

/**
 * 修改手环名称结果回调。
 * state 0: 成功 -1: 名称过长
 */
public interface ICTBandChangeNameListener {
    void changeBandName(int state);
}
