/*
 * Receives the band's details, or null when there are none.
 */
package com.cysavia.band.service;

import com.cysavia.band.model.ICTDeviceDetailsBean;

/**
 * 手环详细信息回调。
 * 无信息时为null
 */
public interface ICTBandDetailsInfoListener {
    void receiveICTBandInfo(ICTDeviceDetailsBean mICTDeviceDetailsBean);
}
