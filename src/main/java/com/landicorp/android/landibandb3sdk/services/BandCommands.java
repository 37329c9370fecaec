/*
 * Wraps the band object from LakalaBand for one Context. It turns SDK bean objects into the byte
 * arrays or parameter objects the band calls take, and turns the band's replies back into beans.
 * Most methods pass their arguments straight through. The record readers fetch TLV data or file
 * contents and hand the bytes to a bean's generateFromLandiBytes, returning null when parsing
 * throws. Card power on and off share a lock and a counter, firmware updates run through
 * FirmwareUpdater, and EMV trade calls go through the nested EmvTradeImpl to static EmvTradeApi
 * methods.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.Context;
import android.util.Log;

import com.landicorp.params.PersonalParams;
import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.utils.ArraysUtils;
import com.landicorp.android.landibandb3sdk.utils.ByteUtils;
import com.landicorp.band.EmvTradeApi;
import com.landicorp.firmware.upgrade.FirmwareUpdater;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.FileType;
import com.landicorp.lklB3.GetDeviceInfo;
import com.landicorp.lklB3.ICCardSlot;
import com.landicorp.lklB3.LakalaBand;
import com.landicorp.lklB3.StepLenght;
import com.landicorp.robert.comm.api.CommConstants;
import com.landicorp.robert.comm.api.CommParameter;
import com.landicorp.robert.comm.util.ByteConverter;
import com.landicorp.update.listener.UpdateCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BandCommands {

    /**
     * Tag for the Log.e calls below, taken from the runtime class name, so a subclass logs under
     * its own name.
     */
    private final String logTag = this.getClass().getSimpleName();
    private Context context;
    /**
     * Obtained once in the constructor and used by most commands below; only cancelCommand and
     * getAppData check it for null first.
     */
    private LakalaBand band;
    private EMVTradeInterface emvTrade;

    public BandCommands(Context context) {
        this.context = context;
        band = LakalaBand.getInstance(this.context);
        emvTrade = new EmvTradeImpl();
    }

    /**
     * Guards pendingPowerOnCount: powerOn adds one and powerOff subtracts one, and each band call
     * runs while the lock is held, so two power calls never overlap through this object.
     */
    private Object lock = new Object();
    private int pendingPowerOnCount = 0;

    /**
     * Holds the callback of the firmware update in progress: updateFirmware sets it, and onSuccess
     * and onError set it back to null, so it is non-null only while an update is running.
     */
    private UpdateCallback updateCallback;

    public void cancelCommand() {
        if (band != null) {
            band.cancelCommand();
        }
    }

    /**
     * The (int) cast truncates the library's result, so a fractional value such as 123.9 becomes
     * 123.
     */
    public int calculateCalorie(LDCalCalorieParameter parameter) {
        return (int) LakalaBand.getCalorie(
                parameter.isFemale(), parameter.getHeight(), parameter.getWeight(),
                parameter.getAge(), parameter.getRunsteps(), parameter.getWalksteps());
    }

    public EMVTradeInterface getEmvTrade() {
        return emvTrade;
    }

    public void setSportTarget(int target) {
        // Only the low 16 bits survive the short cast, so a target above 32767 wraps before it is
        // turned into bytes; for example 40000 becomes -25536.
        byte[] bytes = ByteUtils.shortToByteArray((short) target);
        band.setCurrentSportTarget(bytes);
    }

    public void setAlarmClock(int index, LDAlarmClockRecord record) {
        // The record serialises itself, and index is passed to the band unchanged; getAlarmClock
        // reads a record back with the inverse parse.
        byte[] landiBytes = record.toLandiBytes();
        band.setAlarmClock(index, landiBytes);
    }

    /**
     * Maps the bean onto PersonalParams. Sex becomes 1 only for SEX_MALE and 0 for anything else,
     * including a null sex, and a null birthday is sent as an empty string. getPersonalInfo
     * applies the reverse mapping.
     */
    public void setPersonalInfo(LDPersonalInfo info) {
        PersonalParams params = new PersonalParams();
        params.height = info.getHeight();
        params.weight = info.getWeight();

        if (info.getSex() == LDPersonalInfo.SEX.SEX_MALE) {
            params.sex = 1;
        } else {
            params.sex = 0;
        }
        String bday = info.getBirthday();
        if (bday != null) {
            params.birthday = bday;
        } else {
            params.birthday = "";
        }
        band.setPersonalParams(params);
    }

    /**
     * Timeout and retry count go to the band unchanged, and the outcome is reported only through
     * the listener.
     */
    public void connectWithRetry(String advName, int timeout, int retryTimes, final BluetoothConnectListener l) {
        Log.e(logTag, "connect" + advName + "timeout:" + timeout + "retryTimes+" + retryTimes);
        band.connectDevice(advName, timeout, retryTimes, l);
    }

    public void connect(String advName, final BluetoothConnectListener l) {
        Log.e(logTag, "connect" + advName);
        band.connectDevice(advName, l);
    }

    /**
     * Starts an update of the device at mac over a Bluetooth LE vendor raw link in duplex mode.
     * The listener receives progress values, then either completion or the integer error code. The
     * callback clears updateCallback before forwarding a final result, so a new update can be
     * started from inside the listener.
     */
    public void updateFirmware(String mac, String filePath, final LDUpdateFirmwareListener listener) {
        FirmwareUpdater u = FirmwareUpdater.getInstance();
        CommParameter p = new CommParameter();
        p.setCommType(CommConstants.CommType.BLUETOOTH_LOW_ENERGY_VENDOR_RAW);
        p.setAddress(mac);
        updateCallback = new UpdateCallback() {
            @Override
            public void onSuccess() {
                Log.e(logTag, "Update Success:");
                updateCallback = null;
                listener.updataComplete();
            }

            @Override
            public void onProgress(float prog) {
                Log.e(logTag, "Update Progress:" + prog);
                listener.updateProgress(prog);
            }

            @Override
            public void onError(int err) {
                Log.e(logTag, "Update Error:" + err);
                updateCallback = null;
                listener.updataError(err);
            }
        };
        u.startUpdate(context, filePath, p, updateCallback, true, true, null, CommConstants.LinkMode.MODE_DUPLEX);
    }

    public void setSystemTime(Date date) {
        band.setSysTime(date);
    }

    /**
     * Concatenates each entry's bytes in list order into one array and sends it through
     * flushBalance. With an empty list allBytes stays null, which makes this the same call that
     * clearBalance makes.
     */
    public void updateAids(List<LDAIDEntry> entries) {
        byte[] allBytes = null;
        for (Iterator<LDAIDEntry> it = entries.iterator(); it.hasNext(); ) {
            LDAIDEntry item = it.next();
            byte[] _b = item.toLandiBytes();
            if (allBytes != null) {
                allBytes = ArraysUtils.mergeByteArray(allBytes, _b);
            } else {
                allBytes = _b;
            }
        }
        band.flushBalance(allBytes);
    }

    public void findBracelet(byte[] type) {
        band.findBracelet(type);
    }

    /**
     * Sums the feature values into one int flag word. When each feature is a distinct bit the sum
     * equals their OR (1 and 4 give 5), but a repeated value counts twice (1 and 1 give 2).
     */
    public void restoreFactory(int[] features) {
        int flags = 0;
        for (int i = 0; i < features.length; i++) {
            flags += features[i];
        }
        byte[] bytes = ByteUtils.intToByteArray(flags);
        band.restoreFactory(bytes);
    }

    public boolean writeSel78(byte slot, byte[] data) {
        return band.sel78Write(slot, data);
    }

    public boolean connectSync(String mac) {
        return band.connectDeviceSync(mac);
    }

    public byte[] readSel78(byte slot) {
        return band.sel78Read(slot);
    }

    /**
     * Increments the counter and powers the slot on under the same lock that powerOff takes, then
     * returns the band's answer bytes.
     */
    public byte[] powerOn(ICCardSlot slot) {
        synchronized (lock) {
            pendingPowerOnCount++;
            return band.powerOn(slot);
        }
    }

    /**
     * Not taken under lock, unlike powerOn and powerOff.
     */
    public byte[] communicate(ICCardSlot slot, byte[] commandApdu) {
        return band.communication(slot, commandApdu);
    }

    /**
     * Reads TLV data for fileId and parses it into a sport record; any exception from parsing
     * makes the method return null instead of a half-filled record.
     */
    public LDSportRecord getSportRecord(int fileId) {

        byte[] _b = band.getTLVData(fileId);
        LDSportRecord lsr = new LDSportRecord();
        try {
            lsr.generateFromLandiBytes(_b);
        } catch (Exception e) {
            lsr = null;
        }
        return lsr;
    }

    public void disconnect() {
        band.disconnectLink();
    }

    /**
     * Decrements the counter under the lock shared with powerOn before the band powers the slot
     * off.
     */
    public void powerOff(ICCardSlot slot) {
        synchronized (lock) {
            pendingPowerOnCount--;
            band.poweroff(slot);
        }
    }

    public void setBlueToothSpeed(byte speed) {
        band.setBlueToothSpeed(speed);
    }

    public void setSittingRemind(byte[] payload) {
        band.setSittingRemind(payload);
    }

    /**
     * appSn is converted with ByteConverter.stringToBytes, and the band's boolean binding result
     * is returned.
     */
    public boolean bindDevice(String appSn) {
        byte[] bytes = ByteConverter.stringToBytes(appSn);
        return band.deviceBinding(bytes);
    }

    public void setHistorySportRecord(int timestamp) {
        band.setHistorySportRecord(timestamp);
    }

    public void setAppData(String appData) {
        band.setAppData(appData);
    }

    public void setRemind(byte[] payload) {
        band.setRemind(payload);
    }

    public boolean isConnected() {
        return band.isConnected();
    }

    public int getBattery() {
        return band.getBattery();
    }

    /**
     * Same read-then-parse pattern as getSportRecord, returning null when parsing throws.
     */
    public LDSleepRecord getSleepRecord(int fileId) {

        byte[] _b = band.getTLVData(fileId);

        LDSleepRecord lsr = new LDSleepRecord();
        try {
            lsr.generateFromLandiBytes(_b);
        } catch (Exception e) {
            lsr = null;
        }
        return lsr;
    }

    /**
     * Takes the logo from a file path; the overload below takes the bytes directly.
     */
    public void writePowerUpLogo(String srcPath) {
        band.writeFile(FileType.POWERUP_LOGO, srcPath);
    }

    public void setBalanceRemind(byte[] payload) {
        band.setBalanceRemind(payload);
    }

    /**
     * Returns null when the band gives no info. Otherwise every field is copied; lakalasn goes to
     * Csn and cardScirptVer to CardScriptVersion.
     */
    public LDDeviceInfo getDeviceInfo() {
        GetDeviceInfo getDeviceInfo = band.getDeviceInfo();
        if (getDeviceInfo == null) {
            return null;
        }

        //组装结果
        LDDeviceInfo deviceInfo = new LDDeviceInfo();
        deviceInfo.setSn(getDeviceInfo.sn);
        deviceInfo.setAppVersion(getDeviceInfo.appVersion);
        deviceInfo.setProdAllocation(getDeviceInfo.prodAllocation);
        deviceInfo.setFirmwareVersion(getDeviceInfo.firmwareVersion);
        deviceInfo.setKsn(getDeviceInfo.ksn);
        deviceInfo.setCsn(getDeviceInfo.lakalasn);
        deviceInfo.setBandAllocation(getDeviceInfo.bandAllocation);
        deviceInfo.setBandType(getDeviceInfo.bandType);
        deviceInfo.setCardScriptVersion(getDeviceInfo.cardScirptVer);
        // The capability object is built and set only when bandCap is present; otherwise the
        // device info is returned without one.
        if (getDeviceInfo.bandCap != null) {
            LDDeviceInfo.LDDeviceCapability deviceCap = new LDDeviceInfo.LDDeviceCapability();
            deviceCap.setSupportBlueTooth(getDeviceInfo.bandCap.bluetooth);
            deviceCap.setSupportUSB(getDeviceInfo.bandCap.usb);
            deviceCap.setSupportSE(getDeviceInfo.bandCap.se);
            deviceCap.setSupportLCD(getDeviceInfo.bandCap.lcd);
            deviceCap.setSupportGsensor(getDeviceInfo.bandCap.gsensor);
            deviceCap.setSupportHeart(getDeviceInfo.bandCap.heart);

            deviceCap.setSupportLongSitRemind(getDeviceInfo.bandCap.longSitRemind);
            deviceCap.setSupportCallInRemind(getDeviceInfo.bandCap.callInRemind);
            deviceCap.setSupportMsgInRemind(getDeviceInfo.bandCap.msgInRemind);

            deviceCap.setSupportHandUpRemind(getDeviceInfo.bandCap.handUpRemind);
            deviceCap.setSupportLostRemind(getDeviceInfo.bandCap.lostRemind);
            deviceCap.setSupportWeChatSport(getDeviceInfo.bandCap.weChatSport);
            deviceCap.setSupportDoubleNums(getDeviceInfo.bandCap.doubleNums);

            deviceInfo.setDeviceCapability(deviceCap);

        }

        return deviceInfo;
    }

    public void setHistorySleepRecord(int timestamp) {
        band.setHistorySleepRecord(timestamp);
    }

    /**
     * Writes a card script from a file path; writeCardScriptBytes does the same from bytes.
     */
    public void writeCardScript(String srcPath) {
        band.writeFile(FileType.CARD_SCIRPT, srcPath);
    }

    public void setCallRemind(byte[] payload) {
        band.setCallRemind(payload);
    }

    /**
     * Falls back to 10000 when the band returns no bytes; otherwise decodes them with
     * ByteUtils.bytesToInt, the read counterpart of setSportTarget.
     */
    public int getSportTarget() {
        byte[] _b = band.getCurrentSportTarget();
        if (_b == null) {
            return 10000;
        }
        return ByteUtils.bytesToInt(_b);
    }

    /**
     * flag is passed to the band unchanged; a parse exception returns null.
     */
    public LDAlarmClockRecord getAlarmClock(int flag) {
        byte[] bytes = band.getAlarmClock(flag);

        LDAlarmClockRecord record = new LDAlarmClockRecord();
        try {
            record.generateFromLandiBytes(bytes);
        } catch (Exception e) {
            record = null;
        }
        return record;
    }

    public void setMerchantName(String name) {
        band.setMerchantName(name);
    }

    public void setShortMsgRemind(byte[] payload) {
        band.setShortMsgRemind(payload);
    }

    public void setBatchNum(String batchNum) {
        band.setBatchNum(batchNum);
    }

    public void setSocialRemind(byte[] payload) {
        band.setSocialRemind(payload);
    }

    public byte[] getSittingRemind() {
        return band.getSittingRemind();
    }

    public void writePowerUpLogo(byte[] bytes) {
        band.writeFile(FileType.POWERUP_LOGO, bytes);

    }

    /**
     * Returns the raw TLV bytes for this fixed id without parsing them.
     */
    public byte[] getTlvRecord57151() {
        return band.getTLVData(57151);
    }


    /**
     * Same parse as getSportRecord but with a fixed id; null on a parse exception.
     */
    public LDSportRecord getLatestSportRecord() {

        byte[] _b = band.getTLVData(57120);

        LDSportRecord lsr = new LDSportRecord();
        try {
            lsr.generateFromLandiBytes(_b);
        } catch (Exception e) {
            lsr = null;
        }
        return lsr;
    }

    public void writeCardScriptBytes(byte[] bytes) {
        band.writeFile(FileType.CARD_SCIRPT, bytes);
    }

    /**
     * Returns null when the band has no step length; otherwise walk maps to walkStep and run to
     * runStep.
     */
    public LDStepSize getStepSize() {
        StepLenght stepLenght = band.getStepLenght();
        if (stepLenght == null) {
            return null;
        }

        LDStepSize stepSize = new LDStepSize();
        stepSize.setWalkStep(stepLenght.walk);
        stepSize.setRunStep(stepLenght.run);

        return stepSize;
    }

    public boolean startRealTimeHeartRate() {
        return band.startRealTimeHeartRate();

    }

    public boolean stopRealTimeHeartRate() {
        return band.stopRealTimeHeartRate();

    }

    public String getAppData() {
        if (band == null) {
            return null;
        }
        return band.getAppData();
    }

    public byte[] getTlvRecord57183() {
        return band.getTLVData(57183);
    }

    /**
     * Fixed-id counterpart of getSleepRecord; null on a parse exception.
     */
    public LDSleepRecord getLatestSleepRecord() {

        byte[] _b = band.getTLVData(57152);

        LDSleepRecord lsr = new LDSleepRecord();
        try {
            lsr.generateFromLandiBytes(_b);
        } catch (Exception e) {
            lsr = null;
        }
        return lsr;
    }

    public byte[] getRemind() {
        return band.getRemind();
    }

    public byte[] getBalanceRemind() {
        return band.getBalanceRemind();
    }

    /**
     * Inverse of setPersonalInfo: sex 0 becomes SEX_FEMALE and any other value SEX_MALE, so a
     * stored 2 reads back as male.
     */
    public LDPersonalInfo getPersonalInfo() {
        LDPersonalInfo result = new LDPersonalInfo();
        PersonalParams p = band.getPersonalParams();
        result.setHeight(p.height);
        result.setWeight(p.weight);
        // int   型  0 女生 1 男生
        /**
         * Sex of trainer : 0 female 1 male
         */
        if (p.sex == 0) {
            result.setSex(LDPersonalInfo.SEX.SEX_FEMALE);
        } else {
            result.setSex(LDPersonalInfo.SEX.SEX_MALE);
        }
        result.setBirthday(p.birthday);
        return result;
    }

    public List<LDConsumeRecord> getConsumeRecords() {
        //读取 TagType == FileType.TRADE_RECORD 的全部记录
        byte[] data = band.readFilesOrRecords(FileType.TRADE_RECORD, null);
        List<LDConsumeRecord> result = null;
        try {
            // Parses all TRADE_RECORD entries, read with a null second argument, into a list. A
            // parse exception is swallowed and leaves result null, so callers get null in place of
            // a list.
            result = LDConsumeRecord.generateRecordsFromLandiBytes(data);
        } catch (Exception e) {
        }
        return result;
    }

    public void deleteTradeRecords() {
        // Discards the boolean that the band call returns, unlike deleteHeartRateRecords.
        band.delFilesOrRecords(FileType.TRADE_RECORD);
    }

    public ArrayList<LDHeartRateRecord> getHeartRateRecords() {
        //读取 TagType == FileType.HEART_RECORD
        byte[] data = band.readFilesOrRecords(FileType.HEART_RECORD, null);
        ArrayList<LDHeartRateRecord> result = null;
        try {
            // As in getConsumeRecords, a parse exception is swallowed and the method returns null.
            result = LDHeartRateRecord.generateRecordsFromLandiBytes(data);
        } catch (Exception e) {
        }
        return result;
    }

    public boolean deleteHeartRateRecords() {
        //删除 FileType.HEART_RECORD
        return band.delFilesOrRecords(FileType.HEART_RECORD);
    }

    /**
     * Reads the card script file back and parses it, returning null when parsing throws.
     */
    public LDCardScriptFile getCardScriptFile() {

        byte[] _b = band.readFilesOrRecords(FileType.CARD_SCIRPT, null);
        LDCardScriptFile result = new LDCardScriptFile();
        try {
            result.generateFromLandiBytes(_b);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Sends null through flushBalance, the same call that updateAids makes for an empty list.
     */
    public void clearBalance() {
        band.flushBalance(null);
    }

    public String getBatchNum() {
        return band.getBatchNum();
    }

    public int getHeartRate() {
        return band.getHearRate();
    }

    /**
     * Adapter from EMVTradeInterface to the static EmvTradeApi. Each method forwards its arguments
     * and returns the library's int result, and methods taking a ByteArrayOutputStream pass it on
     * to the library.
     */
    public class EmvTradeImpl implements EMVTradeInterface {

        public int init() {
            return EmvTradeApi.emvInit();
        }

        @Override
        public int startTrade(int transType, int timeOutSecond, byte[] termParams, int _class, ByteArrayOutputStream stream) {
            return EmvTradeApi.emvStartTrade(transType, timeOutSecond, termParams, _class, stream);
        }

        @Override
        public int getKernelVersion(int type, ByteArrayOutputStream stream) {
            return EmvTradeApi.emvGetKernelVersion(type, stream);
        }

        @Override
        public int getKernelVersionCode() {
            return EmvTradeApi.emvGetKernelVersionCode();
        }

        @Override
        public int getTradeLog(ByteArrayOutputStream stream) {
            return EmvTradeApi.emvGetTradeLog(stream);
        }

        @Override
        public int addAid(byte[] aid) {
            // Same as addAidItem with index 0.
            return EmvTradeApi.emvAddAidItem(aid, 0);
        }

        @Override
        public int addAidItem(byte[] aid, int index) {
            return EmvTradeApi.emvAddAidItem(aid, index);
        }

        @Override
        public int secondIssuance(byte[] emvData, ByteArrayOutputStream stream) {
            return EmvTradeApi.emvSecondIssuance(emvData, stream);
        }

        @Override
        public int clearAid() {
            return EmvTradeApi.emvClearAids();
        }

        @Override
        public int continueTrade(int modlist, ByteArrayOutputStream stream) {
            return EmvTradeApi.emvContinueTrade(modlist, stream);
        }

        @Override
        public int addPuk(byte[] puk) {
            return EmvTradeApi.emvAddPuk(puk);
        }

        @Override
        public int getDolData(byte[] requiredData, ByteArrayOutputStream stream) {
            return EmvTradeApi.emvGetDolData(requiredData, stream);
        }

        @Override
        public int clearPuk() {
            return EmvTradeApi.emvClearPuks();
        }

        @Override
        public int stop() {
            return EmvTradeApi.emvStop();
        }

    }

}
