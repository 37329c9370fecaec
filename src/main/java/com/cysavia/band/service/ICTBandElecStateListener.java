/*
 * Receives the battery level as a single int.
 */
package com.cysavia.band.service;

/**
 * 电量回调。
 */
public interface ICTBandElecStateListener {
    void receiveElectronic(int elec);
}
