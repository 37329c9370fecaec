/*
 * Receives each band found by a scan started through IBandService.
 */
package com.cysavia.band.service;

import com.cysavia.band.model.ICTDeviceScanBean;

/**
 * 扫描到手环回调。
 */
public interface DiscoveryICTBandListener {
    void discoveryICTBand(ICTDeviceScanBean mICTDeviceScanBean);
}
