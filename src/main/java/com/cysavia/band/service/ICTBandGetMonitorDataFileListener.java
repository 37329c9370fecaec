/*
 * Receives the paths of the monitor data files the band reports.
 */
package com.cysavia.band.service;

import java.util.List;

/**
 * 监测数据文件列表回调。
 */
public interface ICTBandGetMonitorDataFileListener {
    void getMonitorDataFiles(List<String> paths);
}
