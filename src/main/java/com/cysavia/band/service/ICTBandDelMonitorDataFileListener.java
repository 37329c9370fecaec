/*
 * Receives a single int state after monitor data files are deleted.
 */
package com.cysavia.band.service;

/**
 * 删除监测数据文件结果回调。
 */
public interface ICTBandDelMonitorDataFileListener {
    void delMonitorDataFiles(int state);
}
