/*
 * The whole band SDK as one interface, implemented by BandService.getInstance(). Almost every call
 * reports its result later through the listener it receives, using the state codes listed on that
 * listener. retrieveConnectedBand and stopScanning report nothing through a listener, and every
 * method except those two may throw. initWithVendorKey reports whether the key is valid; an
 * expired key releases the SDK.
 */
package com.cysavia.band.service;

import android.content.Context;

import com.cysavia.band.model.ICTDeviceDetailsBean;
import com.cysavia.band.model.ICTDeviceScanBean;
import com.cysavia.band.model.MonitorBean;
import com.cysavia.band.model.ThresholdBean;
import com.cysavia.band.model.UserInfoBean;

import java.util.List;
import java.util.UUID;

/**
 * 手环SDK接口，BandService.getInstance()是它的实现。
 */
public interface IBandService {

    /**
     * Reports through ICTBandListener.validateResult; -1 means the SDK has already been released.
     */
    void initWithVendorKey(Context context, String vendorKey, ICTBandListener listener) throws Exception;

    void startScanWithICTBandType(int[] ICTDeviceType, DiscoveryICTBandListener listener) throws Exception;

    /**
     * Like startScanWithICTBandType, with an added list of service UUIDs to scan for.
     */
    void startScanningWithICTBandType(int[] ICTDeviceType, UUID[] serviceUUID, DiscoveryICTBandListener mLeScanListener) throws Exception;

    void stopScanning();

    /**
     * Reports 0 when connected and -1 when disconnected, through the state listener.
     */
    void connectICTBand(ICTDeviceScanBean mICTDeviceScanBean, ConnectedICTBandStateListener listener) throws Exception;

    void requestAuthenticationPwd() throws Exception;

    /**
     * Sends the given PIN; the listener gets 0 when it is accepted and -1 when it is wrong.
     */
    void sendWithPwdToBand(String pwd, PasswordAuthenticationListener listener) throws Exception;

    /**
     * Returns the list directly instead of through a listener.
     */
    List<ICTDeviceDetailsBean> retrieveConnectedBand();

    void syncTimeWithICTBand() throws Exception;

    void getICTBandDetailsInfo(ICTBandDetailsInfoListener listener) throws Exception;

    void getICTBandElec(ICTBandElecStateListener listener) throws Exception;

    void changeICTBandName(String deviceName, ICTBandChangeNameListener listener) throws Exception;

    /**
     * measureParameter is a short and measureWay an int; readings arrive as BodyInfoBean lists
     * through the listener.
     */
    void beginMeasuring(short measureParameter, int measureWay, ICTBandMeasureListener listener) throws Exception;

    void stopMeasuring() throws Exception;

    void getSportsData(ICTBandSportListener listener) throws Exception;

    /**
     * Progress and records arrive through syncData, and syncDataFinish reports 0 on completion or
     * -1 on error.
     */
    void beginSyncData(ICTBandSyncDataListener listener) throws Exception;

    void getMonitorDataFiles(ICTBandGetMonitorDataFileListener listener) throws Exception;

    /**
     * Takes the paths, as given by getMonitorDataFiles, of the files to delete.
     */
    void delMonitorDataFiles(List<String> paths, ICTBandDelMonitorDataFileListener listener) throws Exception;

    void sendMonitorToICTBand(MonitorBean mMonitorBean, ICTBandsendMonitorStateListener listener) throws Exception;

    void sendThresholdToICTBand(List<ThresholdBean> monitorList, ICTBandsendThresholdStateListener listener) throws Exception;

    void sendUserInfoToICTBand(UserInfoBean mUserInfoBean, ICTBandsendUserInfoStateListener listener) throws Exception;

    void updateFiremareCheck(ICTBandCouldUpdateFirmwareCheckListener listener) throws Exception;

    /**
     * Pair with updateFiremareCheck, which reports 0 when a module can be upgraded. sid is passed
     * as a plain String.
     */
    void updateFiremare(ICTBandCouldUpdateFirmwareListener listener, String sid) throws Exception;

    void disconnectICTBand() throws Exception;

    void destroyBandSDK() throws Exception;
}
