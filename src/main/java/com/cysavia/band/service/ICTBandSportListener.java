/*
 * Receives the step data as one SportBean.
 */
package com.cysavia.band.service;

import com.cysavia.band.model.SportBean;

/**
 * 计步数据回调。
 */
public interface ICTBandSportListener {
    void receiveSportData(SportBean sportBean);
}
