/*
 * Adapts a wristband controller proxy to an account-style band API, forwarding most calls
 * unchanged and converting the argument and result beans between the two sets of types. Every
 * method works through the single proxy built in the constructor. The only other state read later
 * is the Bluetooth address that setConnectParams pulls from its map. connectBLEBlueTooth and
 * updateInOTAMode pass that address on, so setConnectParams has to run before them. Card
 * operations (APDU, power, PBOC account info and logs) all target the same SLE IC slot. Reminder
 * and alarm settings are reshaped between the two byte and string layouts.
 */
package com.landicorp.android.ldlklsdkcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.fenvetix.platform.device.entity.AlarmClockRecord;
import com.fenvetix.platform.watch.bean.LKLAIDEntry;
import com.fenvetix.platform.watch.bean.LKLConsumeRecord;
import com.fenvetix.platform.watch.bean.LKLDeviceInfo;
import com.fenvetix.platform.watch.bean.LKLFileDataEntry;
import com.fenvetix.platform.watch.bean.LKLFileOperateType;
import com.fenvetix.platform.watch.bean.LKLFileResult;
import com.fenvetix.platform.watch.bean.LKLFileType;
import com.fenvetix.platform.watch.bean.LKLPBOCAccountInfo;
import com.fenvetix.platform.watch.bean.LKLPersonalInfo;
import com.fenvetix.platform.watch.bean.LKLTradeDetail;
import com.fenvetix.platform.watch.listener.LKLDeviceConnectListener;
import com.fenvetix.platform.watch.listener.LKLUpdateInOTAListener;
import com.landicorp.android.landibandb3sdk.LDLKLBandControllerProxy;
import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFileEntry;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecordLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDEMVTradeRecordLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfoLKLDecorator;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRestoreType;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.emv.LDEMVGetInfoOperator;
import com.landicorp.android.landibandb3sdk.emv.LDEMVTradeOperator;
import com.landicorp.android.landibandb3sdk.emv.LDGetEMVLogOperator;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDLKLEMVFlowListener;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.utils.LDFileUtils;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.ICCardSlot;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LDLKLBandControllerAdapter {

    private String TAG = getClass().getSimpleName();
    /**
     * The proxy every public method delegates to; it is created once in the constructor and never
     * replaced.
     */
    private LDLKLBandControllerProxy mController;
    /**
     * Band address read from the "btaddr" entry in setConnectParams; it stays null until then and
     * is handed to connectDevice and updateFirmware.
     */
    private String mBlueAddress;
    private HashMap<String, String> mParams;

    private LDEMVTradeOperator mEMVTradeOperator;


    /**
     * Builds the proxy from the application context rather than the caller's context, so the
     * proxy's context lives as long as the app.
     */
    public LDLKLBandControllerAdapter(Context context) {
        mController = new LDLKLBandControllerProxy(context.getApplicationContext());
    }

    public void openChannel(String channelName, boolean isBlock) {

    }

    public void closeChannel(String channelName) {

    }

    public boolean isChannelOpen(String channelName) {
        return false;
    }

    private LDPBOCAccountInfo info;

    /**
     * The call returns at once; the transfer's progress and result arrive only through the
     * listener.
     */
    public void icTransfer(String aid, int amount, String offeredCardValue, LDLKLEMVFlowListener listener) {
        mController.icTransfer(aid, amount, offeredCardValue, listener);
    }

    public int getHeartRate() {
        return mController.getHeartRate();
    }

    public void changeOTAMode(byte param) {

    }

    public void setSysTime(Date date) {
        mController.setSysTime(date);
    }

    public int getBattery() {
        return mController.getBattery();
    }

    /**
     * The vibration pattern is sent as the device's find-device command.
     */
    public void vibrate(byte[] times) {
        mController.findDevice(times);
    }

    public void setBtSpeed(byte speed) {
        mController.setBTSpeed(speed);
    }

    public void setAutoBtSpeed(boolean isAuto) {
        mController.setAutoBTspeed(isAuto);
    }


    /**
     * The map must not be null and should hold "btaddr"; a missing key leaves the address null for
     * later connect and OTA calls.
     */
    public void setConnectParams(HashMap<String, String> params) {
        this.mParams = params;
        // 此处获取到手环蓝牙地址
        mBlueAddress = mParams.get("btaddr");
    }

    public void setBatchNum(String ksn) {
        mController.setBatchNum(ksn);
    }


    /**
     * The APDU always goes to the SLE slot, the same slot that powerOn and powerOff switch.
     */
    public byte[] execAPDU(byte[] apdu) {
        return mController.execApdu(ICCardSlot.IC_SLOT_SLE, apdu);
    }

    public boolean clearHeartRateRecords() {
        return mController.clearHeartRateRecord();
    }

    public void cancelCommand() {
        mController.cancelCommand();
    }

    /**
     * Firmware progress arrives as a fraction and is reported as a whole percent out of 100, for
     * example 0.456 becomes 45, passed as both of the first two arguments.
     */
    public void updateInOTAMode(String filePath, String checkMD5, final LKLUpdateInOTAListener listener) {
        mController.updateFirmware(mBlueAddress, filePath, new LDUpdateFirmwareListener() {
            @Override
            public void updataComplete() {
                listener.onOTACompleted();
            }

            @Override
            public void updataError(int errCode) {
                listener.onOTAError(errCode);
            }

            @Override
            public void updateProgress(float progress) {
                // The cast truncates, so 0.999 gives 99; 1.0 gives 100 and is not reported here,
                // since completion comes only through onOTACompleted.
                int intProgress = (int) (progress * 100);
                if (intProgress < 100) {
                    listener.onOTAProgress(intProgress, intProgress, 100);
                }
            }
        });
    }

    public void stopOTAUpdate() {

    }

    /**
     * Connects to the address stored by setConnectParams and passes the connected flag and code
     * straight to the listener.
     */
    public void connectBLEBlueTooth(final LKLDeviceConnectListener listener) {
        mController.connectDevice(mBlueAddress, new BluetoothConnectListener() {
            @Override
            public void isConnected(boolean b, int i) {
                listener.connectResult(b, i);
            }
        });
    }

    /**
     * Fetches the whole device info and returns only its firmware version.
     */
    public String getOSVersion() {
        return mController.getDeviceInfo().getFirmwareVersion();
    }

    public byte[] getBalanceRemind() {
        return mController.getBalanceRemind();
    }

    /**
     * For SCRIPT the file name without extension must match, ignoring case, the main name parsed
     * from the file's bytes. For example "ABC.bin" whose main name is "abc" is written, while a
     * mismatch writes nothing and raises no error. TURNON writes the boot logo and other types are
     * ignored. Read and parse errors propagate to the caller.
     */
    public void writeProfile(String path, LKLFileType fileType) throws Exception {
        if (fileType == LKLFileType.SCRIPT) {
            String cardScriptName = LDFileUtils.getFileNameWithNOExt(path);

            byte[] scriptContent = LDFileUtils.readFile2Bytes(path);
            LDCardScriptFile lkl = new LDCardScriptFile();
            lkl.generateFromLandiBytes(scriptContent);
            if (lkl.getMainName().equalsIgnoreCase(cardScriptName)) {
                mController.writeCardScriptFile(path);
            }
        } else if (fileType == LKLFileType.TURNON) {
            mController.writeBootLogoFile(path);
        }
    }

    /**
     * Unlike the path version, fileName is compared as given against the main name, ignoring case.
     * Any exception is caught and printed, so the caller gets no sign that a write was skipped or
     * failed.
     */
    public void writeProfile(InputStream inputStream, String fileName, LKLFileType fileType) {
        if (fileType == LKLFileType.SCRIPT) {
            try {
                byte[] scriptContent = LDFileUtils.readInputStream2Bytes(inputStream);
                LDCardScriptFile lkl = new LDCardScriptFile();
                lkl.generateFromLandiBytes(scriptContent);
                if (lkl.getMainName().equalsIgnoreCase(fileName)) {
                    mController.writeCardScriptData(scriptContent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (fileType == LKLFileType.TURNON) {
            try {
                byte[] bootLogoContent = LDFileUtils.readInputStream2Bytes(inputStream);
                mController.writeBootLogoData(bootLogoContent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only SCRIPT is read; other types, or no config file on the device, give null.
     */
    public LKLFileResult fetchProfile(LKLFileType fileType) {
        LKLFileResult ret = null;
        if (fileType == LKLFileType.SCRIPT) {
            LDCardScriptFile file = mController.readCardScriptConfigFile();
            if (file != null) {
                ret = new LKLFileResult(LKLFileOperateType.READ, LKLFileType.SCRIPT,
                        file.getMainStartContent());
                List<LKLFileDataEntry> list = new ArrayList<LKLFileDataEntry>();
                for (LDCardScriptFileEntry entry : file.getFileEntrys()) {
                    // Each entry's AID start content is decoded as GBK, and its stored length is
                    // the byte count, not the character count. A missing GBK charset makes the
                    // whole result null.
                    try {
                        String content = new String(entry.getAidStartContent(), "GBK");
                        list.add(new LKLFileDataEntry(entry.getAidStartContent().length, content));
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }
                ret.setFileDataEntryList(list);
            }
        }
        return ret;
    }


    /**
     * Any nonzero gender counts as female and 0 as male, matching the sex mapping in
     * setPersonalParams.
     */
    public int getCalorie(int gender, int height, int weight, int age, int runSteps, int walkSteps) {
        LDCalCalorieParameter parameter = new LDCalCalorieParameter();
        parameter.setFemale(gender != 0);
        parameter.setHeight(height);
        parameter.setWeight(weight);
        parameter.setAge(age);
        parameter.setRunsteps(runSteps);
        parameter.setWalksteps(walkSteps);
        return mController.getCalorie(parameter);
    }

    public LKLDeviceInfo getDeviceInfo() {
        LDDeviceInfo ldDeviceInfo = mController.getDeviceInfo();
        LKLDeviceInfo lklDeviceInfo = new LKLDeviceInfo();
        //版本号
        lklDeviceInfo.setProfileVer(ldDeviceInfo.getCardScriptVersion());
        //设备类型编码
        lklDeviceInfo.setTypeCode(ldDeviceInfo.getBandType());
        //归属机构编码
        lklDeviceInfo.setOrganization(ldDeviceInfo.getBandAllocation());
        //设备终端号
        lklDeviceInfo.setKsn(ldDeviceInfo.getKsn());
        //固件版本
        lklDeviceInfo.setFirmwareVersion(ldDeviceInfo.getFirmwareVersion());
        //设备序列号
        lklDeviceInfo.setSN(ldDeviceInfo.getCsn());
        // capability flags, one digit each: 1 supported, 0 not supported
        //是否支持来电提醒
        StringBuilder stringBuilder = new StringBuilder();
        // Digits are appended in a fixed order: call, message, hand-up, dual sport data, long-sit,
        // anti-lost, SE, WeChat sport, heart rate, SE again, then a constant 1. That makes eleven
        // characters in all.
        if (ldDeviceInfo.getDeviceCapability().isSupportCallInRemind()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        //是否支持短信提醒
        if (ldDeviceInfo.getDeviceCapability().isSupportMsgInRemind()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        //是否支持静坐防瞌睡提醒
        if (ldDeviceInfo.getDeviceCapability().isSupportHandUpRemind()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        //是否支持双路运动数采
        if (ldDeviceInfo.getDeviceCapability().isSupportDoubleNums()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        //是否支持久坐提醒
        if (ldDeviceInfo.getDeviceCapability().isSupportLongSitRemind()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        //是否支持防丢器
        if (ldDeviceInfo.getDeviceCapability().isSupportLostRemind()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        // The SE flag fills the seventh digit and is written again as the tenth.
        if (ldDeviceInfo.getDeviceCapability().isSupportSE()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        //是否支持发起微信运动
        if (ldDeviceInfo.getDeviceCapability().isSupportWeChatSport()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        //是否支持心跳数据采集
        if (ldDeviceInfo.getDeviceCapability().isSupportHeart()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        if (ldDeviceInfo.getDeviceCapability().isSupportSE()) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("0");
        }
        // The last digit is always 1. A band supporting only call reminders and heart rate yields
        // "10000000101".
        stringBuilder.append("1");

        lklDeviceInfo.setValue0(stringBuilder.toString());

        return lklDeviceInfo;
    }

    public int getCurrentSportTarget() {
        return mController.getSportGoals();
    }

    public void setCurrentSportTarget(int stepGoal) {
        mController.setSportGoals(stepGoal);
    }

    public LDSportRecord getCurrentSportRecord() {
        return mController.getCurrentSportRecord();
    }

    public LDSportRecord getHistorySportRecord(int date) {
        return mController.getHistorySportRecord(date);
    }

    public void clearHistorySportRecord(int date) {
        mController.clearHistorySportRecord(date);
    }


    public LDSleepRecord getCurrentSleepRecord() {
        return mController.getCurrentSleepReocrd();
    }

    public LDSleepRecord getHistorySleepRecord(int date) {
        return mController.getHistorySleepRecord(date);
    }

    public void clearHistorySleepRecord(int date) {
        mController.clearHistorySleepRecord(date);
    }

    public void clearLocalConsumeRecords() {
        mController.deleteLocalConsumeRecords();
    }

    /**
     * The SE id is the band's KSN from device info, or null when no device info comes back.
     */
    public String getDeviceSeId() {
        LDDeviceInfo info = mController.getDeviceInfo();
        if (info != null) {
            return info.getKsn();
        }
        return null;
    }

    /**
     * Input needs at least 6 bytes, otherwise nothing is written. Byte 0 is ignored, the INS byte
     * divided by 8 picks the block (INS 0x18 gives block 3), and bytes 2 to 5 are its four data
     * bytes. The return value is always null.
     */
    public byte[] writeSEL78(byte[] mark_ins_p1_p2) {
        if (mark_ins_p1_p2 != null && mark_ins_p1_p2.length >= 6) {
            byte INS = mark_ins_p1_p2[1];
            byte num = (byte) (INS / 0x08);
            byte[] SEL7816DATA = new byte[4];
            System.arraycopy(mark_ins_p1_p2, 2, SEL7816DATA, 0, SEL7816DATA.length);
            mController.writeSEL7816(num, SEL7816DATA);
        }
        return null;
    }

    /**
     * Reads blocks 0 to 3 in order, each expected to be exactly 4 bytes, into one 16-byte array.
     * Any null or wrong-sized block makes the whole result null.
     */
    public byte[] readSEL78(byte[] command, int readLen) {
        ByteBuffer bb = ByteBuffer.allocate(16);
        byte[] ret = null;
        for (byte i = 0; i < 4; i++) {
            byte[] value = mController.readSEL7816(i);
            if (value == null || value.length != 4) {
                return null;
            }
            bb.put(value);
        }
        ret = bb.array();
        return ret;
    }

    /**
     * A null info is ignored. Sex 0 maps to male and any other value to female.
     */
    public void setPersonalParams(LKLPersonalInfo info) {
        if (info != null) {
            LDPersonalInfo ldPersonalInfo = new LDPersonalInfo();
            ldPersonalInfo.setHeight(info.getHeight());
            ldPersonalInfo.setWeight(info.getWeight());
            if (info.getSex() == 0) {
                ldPersonalInfo.setSex(LDPersonalInfo.SEX.SEX_MALE);
            } else {
                ldPersonalInfo.setSex(LDPersonalInfo.SEX.SEX_FEMALE);
            }
            ldPersonalInfo.setBirthday(info.getBirthday());
            mController.setPersonalInfo(ldPersonalInfo);
        }
    }

    /**
     * Returns null when the band reports no personal info; anything other than male maps back to
     * 1.
     */
    public LKLPersonalInfo getPersonalParams() {
        LDPersonalInfo ldPersonalInfo = mController.getPersonalInfo();
        LKLPersonalInfo lklPersonalInfo = null;
        if (ldPersonalInfo != null) {
            lklPersonalInfo = new LKLPersonalInfo();
            lklPersonalInfo.setHeight(ldPersonalInfo.getHeight());
            lklPersonalInfo.setWeight(ldPersonalInfo.getWeight());
            if (ldPersonalInfo.getSex() == LDPersonalInfo.SEX.SEX_MALE) {
                lklPersonalInfo.setSex(0);
            } else {
                lklPersonalInfo.setSex(1);
            }
            lklPersonalInfo.setBirthday(ldPersonalInfo.getBirthday());
        }
        return lklPersonalInfo;
    }

    public void setSelectApplicationAid(String appAID) {
        mController.setSelectApplicationAid(appAID);
    }

    public void setMerchantName(String merchantName) {
        mController.setMerchantName(merchantName);
    }

    public void powerOn() {
        mController.powerOn(ICCardSlot.IC_SLOT_SLE);
    }

    public void powerOff() {
        mController.powerOff(ICCardSlot.IC_SLOT_SLE);
    }

    public void disConnect() {
        mController.disconnectDevice();
    }

    /**
     * Only the AID string of each entry is copied to the controller's entry type, keeping the list
     * order.
     */
    public void flushBalance(List<LKLAIDEntry> aidList) {
        List<LDAIDEntry> aids = new ArrayList<LDAIDEntry>();
        for (LKLAIDEntry entry : aidList) {
            aids.add(new LDAIDEntry(entry.getAid()));
        }
        mController.flushBalance(aids);
    }

    public void setRemind(byte[] remindParam) {
        mController.setRemind(remindParam);
    }

    public byte[] getRemind() {
        return mController.getRemind();
    }

    public boolean startRealTimeHearRate() {
        return mController.startRealTimeHeartRate();
    }

    public boolean stopRealTimeHearRate() {
        return mController.stopRealTimeHeartRate();
    }

    public String getAppData() {
        return mController != null ? mController.getAppData() : null;
    }

    public void setAppData(String paramString) {
        mController.setAppData(paramString);
    }

    public LDStepSize getStepSize() {
        return mController.getStepLength();
    }

    /**
     * Each restore type becomes its tag, in the same order, before the controller is called.
     */
    public void restoreFactory(LDRestoreType[] restoreTypes) {
        int[] params = new int[restoreTypes.length];
        for (int i = 0; i < restoreTypes.length; i++) {
            params[i] = restoreTypes[i].getTag();
        }
        mController.restoreFactory(params);
    }

    public void flushBalance() {
        mController.flushBalance();
    }

    public List<LDHeartRateRecord> getHearRateHistoryRecord() {
        return mController.getLocalHeartRateRecord();
    }


    /**
     * The repeat string holds space-separated indices into the clock's repeat list; "0 2 5" marks
     * positions 0, 2 and 5. Indices are only marked, never cleared, and a null or empty string
     * marks none.
     */
    public void setAlarmClock(int alarmClockNo, AlarmClockRecord alarmClock) {
        LDAlarmClockRecord clock = new LDAlarmClockRecord();
        clock.setHour(alarmClock.getHour());
        clock.setMinute(alarmClock.getMinute());
        clock.setOpen(alarmClock.isOpen());
        clock.setTitle(alarmClock.getTitle());
        String repeat = alarmClock.getRepeat();
        if (!TextUtils.isEmpty(repeat)) {
            String[] strs = repeat.split(" ");
            for (String str : strs) {
                // A non-numeric token, including the empty token from a double space, throws
                // NumberFormatException.
                int pos = Integer.parseInt(str);
                clock.getAlarmClockRepeats().set(pos, LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT);
            }
        }
        mController.setAlarmClock(alarmClockNo, clock);
    }

    /**
     * Returns null when the band has no such clock. Repeat positions are rebuilt into the same
     * space-separated form that setAlarmClock parses.
     */
    public AlarmClockRecord getAlarmClock(int alarmClockNo) {
        LDAlarmClockRecord record = mController.getAlarmClock(alarmClockNo);
        AlarmClockRecord ret = null;
        if (record != null) {
            ret = new AlarmClockRecord();
            ret.setHour(record.getHour());
            ret.setMinute(record.getMinute());
            ret.setOpen(record.isOpen());
            ret.setTitle(record.getTitle());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < record.getAlarmClockRepeats().size(); i++) {
                if (record.getAlarmClockRepeats().get(i) == LDAlarmClockRecord.AlarmClockRepeat.ALARM_REPEAT) {
                    builder.append(i);
                    builder.append(" ");
                }
            }
            // Removes the trailing space, so positions 0, 2 and 5 give "0 2 5", and a clock with
            // no repeats gets an empty string.
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.deleteCharAt(builder.length() - 1);
            }
            ret.setRepeat(builder.toString());
        }
        return ret;
    }

    public void setCallRemind(byte[] remindParam) {
        mController.setCallRemind(remindParam);
    }

    public void setShortMsgRemind(byte[] remindParam) {
        mController.setSMSRemind(remindParam);
    }

    /**
     * Input needs at least 2 bytes. A zero byte is inserted after each of the first two, so
     * [a,b,c,d] is sent as [a,0,b,0,c,d].
     */
    public void setSittingRemind(byte[] remindParam) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(remindParam.length + 2);
        byteBuffer.put(remindParam[0]);
        byteBuffer.put((byte) 0x00);
        byteBuffer.put(remindParam[1]);
        byteBuffer.put((byte) 0x00);
        byteBuffer.put(remindParam, 2, remindParam.length - 2);
        mController.setSittingRemind(byteBuffer.array());
    }

    public byte[] getSittingRemind() {
        // drops bytes 1 and 3, the zero padding that setSittingRemind inserts
        byte[] src = mController.getSittingRemind();
        byte[] dest = null;
        // Returns null when the band sends null or 4 bytes or fewer, so a setting made from a
        // 2-byte input reads back as null. [a,0,b,0,c,d] comes back as [a,b,c,d].
        if (src != null && src.length > 4) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(src.length - 2);
            byteBuffer.put(src[0]);
            byteBuffer.put(src[2]);
            byteBuffer.put(src, 4, src.length - 4);
            dest = byteBuffer.array();
        }

        return dest;
    }

    public void setBalanceRemind(byte[] remindParam) {
        mController.setBalanceRemind(remindParam);
    }


    public byte[] transmit(byte[] bytes) {
        return null;
    }

    /**
     * Binds the address passed in, not the one stored by setConnectParams.
     */
    public boolean deviceBinding(String blueaddress) {
        return mController.bindingDevice(blueaddress);
    }

    public void doSecondIssuance(String envParam, String tradeParam) {
        mController.doSecondIssuance(envParam, tradeParam);
    }

    public void emvFinish(boolean isSuc) {
        mController.emvFinish(isSuc);
    }

    public byte[] effectiveSleepTaglist() {
        return mController.getEffectiveSleepTagIndexs();
    }

    public byte[] effectiveSprotTaglist() {
        return mController.getEffectiveSportTagIndexs();
    }

    public String getBatchNum() {
        return mController.getBatchNum();
    }

    /**
     * Raw records are first merged by combineLDConsumeRecords, then each merged record's fields
     * are copied into a new account-style record, keeping order.
     */
    public List<LKLConsumeRecord> fetchLocalConsumeRecords() {
        List<LDConsumeRecordLKLDecorator> source = LDConsumeRecord.combineLDConsumeRecords(mController.getLocalConsumeRecords());
        List<LKLConsumeRecord> dest = new ArrayList<LKLConsumeRecord>();
        for (LDConsumeRecordLKLDecorator decorator : source) {
            LKLConsumeRecord record = new LKLConsumeRecord();
            record.setAidLen(decorator.getAIDLen());
            record.setAid(decorator.getAID());
            record.setDataLen(decorator.getDataLen());
            record.setDataNum(decorator.getDataNum());
            record.setData(decorator.getData());
            record.setEachData(decorator.getEachData());
            dest.add(record);
        }
        return dest;
    }

    /**
     * Powers on the SLE slot before the EMV read and leaves it on. Returns null when the operator
     * finds no account info; otherwise the decorator's fields are copied across.
     */
    public LKLPBOCAccountInfo getPBOCAccountInfo(String AID) {
        mController.powerOn(ICCardSlot.IC_SLOT_SLE);

        LKLPBOCAccountInfo result = new LKLPBOCAccountInfo();


        LDEMVGetInfoOperator op = new LDEMVGetInfoOperator(mController.getEMVTradeInterface());
        op.setAID(AID);
        LDEMVAccountInfo source = op.start();
        if (source == null) {
            return null;
        }

        LDPBOCAccountInfoLKLDecorator decorator = new LDPBOCAccountInfoLKLDecorator(source);
        result.setAcctNo(decorator.getAcctNo());
        result.setBalance(decorator.getBalance());
        result.setExpiredDate(decorator.getExpiredDate());
        result.setCurrencyCode(decorator.getCurrencyCode());
        result.setAppVer(decorator.getAppVer());
        result.setSecondTrackData(decorator.getSecondTrackData());
        result.setCardSequenceNumber(decorator.getCardSequenceNumber());
        result.setArea55Data(decorator.getArea55Data());

        return result;
    }

    /**
     * Powers on the SLE slot first and leaves it on. Returns an empty list, never null, when the
     * operator yields no records.
     */
    public List<LKLTradeDetail> fetchPbocLog(String AID) {
        mController.powerOn(ICCardSlot.IC_SLOT_SLE);

        LDGetEMVLogOperator op = new LDGetEMVLogOperator(mController.getEMVTradeInterface());
        List<LKLTradeDetail> result = new ArrayList<LKLTradeDetail>();
        List<LDEMVTradeRecord> source = op.start();
        if (source != null) {
            for (LDEMVTradeRecord record : source) {
                LDEMVTradeRecordLKLDecorator decorator = new LDEMVTradeRecordLKLDecorator(record);
                LKLTradeDetail detail = new LKLTradeDetail();
                detail.setTradeDate(decorator.getTradeDate());
                detail.setTradeTime(decorator.getTradeTime());
                detail.setTradeAmount(decorator.getTradeAmount());
                detail.setOtherAmount(decorator.getOtherAmount());
                detail.setCountryCode(decorator.getCountryCode());
                detail.setCurrencyCode(decorator.getCurrencyCode());
                detail.setMerchantName(decorator.getMerchantName());
                detail.setTradeType(decorator.getTradeType());
                result.add(detail);
            }
        }
        return result;
    }
}
