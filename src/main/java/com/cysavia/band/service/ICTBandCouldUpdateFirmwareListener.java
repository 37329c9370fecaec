/*
 * updateProgress reports the upgrade step by step with two counts and a progress value;
 * updateResultState gives the final state listed above.
 */
package com.cysavia.band.service;

/**
 * 固件升级回调。
 * state 0: 全部升级完成 -1: 手环拒绝升级
 */
public interface ICTBandCouldUpdateFirmwareListener {
    void updateProgress(int crtCnt, int totalCnt, int progress);
    void updateResultState(int state);
}
