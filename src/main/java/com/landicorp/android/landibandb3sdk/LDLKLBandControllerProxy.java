/*
 * Exposes a wristband device to an app as a set of calls. Each call builds one command object,
 * sends its message through a ServiceConnector for LDDeviceOperatorServices, and reads the parsed
 * reply back from that command. connectDevice is the method that binds the service and registers a
 * receiver. That receiver turns BLE state broadcasts into listener calls and tears the connection
 * down on a failed connect or a disconnect. Firmware updates report through a second receiver,
 * which removes itself on success or failure. icTransfer runs an EMV card transaction through
 * LDEMVTradeOperator, which issues device commands via EmvTradeInterfaceImpl. The app answers the
 * operator's requests through setSelectApplicationAid, doSecondIssuance and emvFinish, while
 * accountInfo gathers card data across those steps.
 */
package com.landicorp.android.landibandb3sdk;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;
import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;
import com.landicorp.android.landibandb3sdk.bean.LDCalCalorieParameter;
import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;
import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;
import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDRemindType;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.landibandb3sdk.bean.LDStepSize;
import com.landicorp.android.landibandb3sdk.emv.LDEMVTradeOperator;
import com.landicorp.android.landibandb3sdk.emv.bean.LDCandidateAID;
import com.landicorp.android.landibandb3sdk.emv.bean.LDCardHolderAuthenticationData;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;
import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;
import com.landicorp.android.landibandb3sdk.emv.bean.LDIssueData;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDEMVFlowListener;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDLKLEMVFlowListener;
import com.landicorp.android.landibandb3sdk.interfaces.LDUpdateFirmwareListener;
import com.landicorp.android.landibandb3sdk.services.LDDeviceOperatorServices;
import com.landicorp.android.landibandb3sdk.services.EMVTradeInterface;
import com.landicorp.android.landibandb3sdk.services.ServiceConnector;
import com.landicorp.android.landibandb3sdk.services.commands.BaseCommand;
import com.landicorp.android.landibandb3sdk.services.commands.BindingDevice;
import com.landicorp.android.landibandb3sdk.services.commands.ProbeCommand;
import com.landicorp.android.landibandb3sdk.services.commands.ClearSleepRecordCommand;
import com.landicorp.android.landibandb3sdk.services.commands.GetAlarmClock;
import com.landicorp.android.landibandb3sdk.services.commands.GetAppData;
import com.landicorp.android.landibandb3sdk.services.commands.GetBalanceRemind;
import com.landicorp.android.landibandb3sdk.services.commands.GetBatchNum;
import com.landicorp.android.landibandb3sdk.services.commands.GetBattery;
import com.landicorp.android.landibandb3sdk.services.commands.GetLocalConsumeRecords;
import com.landicorp.android.landibandb3sdk.services.commands.GetCurrentCalorie;
import com.landicorp.android.landibandb3sdk.services.commands.GetCurrentDistance;
import com.landicorp.android.landibandb3sdk.services.commands.GetCurrentSleepRecord;
import com.landicorp.android.landibandb3sdk.services.commands.GetCurrentSportRecord;
import com.landicorp.android.landibandb3sdk.services.commands.IsConnectedCommand;
import com.landicorp.android.landibandb3sdk.services.commands.GetDeviceInfo;
import com.landicorp.android.landibandb3sdk.services.commands.GetPBOCAccountInfo;
import com.landicorp.android.landibandb3sdk.services.commands.GetEMVLog;
import com.landicorp.android.landibandb3sdk.services.commands.GetEffectiveSleepTagIndexs;
import com.landicorp.android.landibandb3sdk.services.commands.GetEffectiveSportTagIndexs;
import com.landicorp.android.landibandb3sdk.services.commands.GetHeartRate;
import com.landicorp.android.landibandb3sdk.services.commands.GetLocalHeartRateRecord;
import com.landicorp.android.landibandb3sdk.services.commands.GetHistorySleepRecord;
import com.landicorp.android.landibandb3sdk.services.commands.GetHistorySportRecord;
import com.landicorp.android.landibandb3sdk.services.commands.GetPersonalInfo;
import com.landicorp.android.landibandb3sdk.services.commands.GetRemind;
import com.landicorp.android.landibandb3sdk.services.commands.GetSittingRemind;
import com.landicorp.android.landibandb3sdk.services.commands.GetSportGoals;
import com.landicorp.android.landibandb3sdk.services.commands.GetStepLength;
import com.landicorp.android.landibandb3sdk.services.commands.ConnectDevice;
import com.landicorp.android.landibandb3sdk.services.commands.ConnectDeviceSync;
import com.landicorp.android.landibandb3sdk.services.commands.PowerOff;
import com.landicorp.android.landibandb3sdk.services.commands.PowerOn;
import com.landicorp.android.landibandb3sdk.services.commands.ReadSEL7816;
import com.landicorp.android.landibandb3sdk.services.commands.ReadCardScriptConfigFile;
import com.landicorp.android.landibandb3sdk.services.commands.RestoreFactory;
import com.landicorp.android.landibandb3sdk.services.commands.SetAlarmClock;
import com.landicorp.android.landibandb3sdk.services.commands.SetBtSpeedCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetBalanceRemindCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetBatchNoCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetCallRemindCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetMerchantNameCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetPersonalInfoCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetRemindCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetSmsRemindCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetSittingRemindCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetSocialRemindCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetSportGoalsCommand;
import com.landicorp.android.landibandb3sdk.services.commands.SetDateCommand;
import com.landicorp.android.landibandb3sdk.services.commands.StartRealtimeHeartRateCommand;
import com.landicorp.android.landibandb3sdk.services.commands.StopRealtimeHeartRateCommand;
import com.landicorp.android.landibandb3sdk.services.commands.UpdateFirmwareCommand;
import com.landicorp.android.landibandb3sdk.services.commands.Write7816Command;
import com.landicorp.android.landibandb3sdk.services.commands.WriteBootLogoDataCommand;
import com.landicorp.android.landibandb3sdk.services.commands.WriteBootLogoFileCommand;
import com.landicorp.android.landibandb3sdk.services.commands.WriteCardScriptDataCommand;
import com.landicorp.android.landibandb3sdk.services.commands.WriteCardScriptFileCommand;
import com.landicorp.android.landibandb3sdk.services.commands.ClearHeartRateRecordsCommand;
import com.landicorp.android.landibandb3sdk.services.commands.ClearSportRecordCommand;
import com.landicorp.android.landibandb3sdk.services.commands.DisconnectDevice;
import com.landicorp.android.landibandb3sdk.services.commands.DeleteLocalConsumeRecords;
import com.landicorp.android.landibandb3sdk.services.commands.BleResultState;
import com.landicorp.android.landibandb3sdk.services.commands.EmvAddAidCommand;
import com.landicorp.android.landibandb3sdk.services.commands.EmvAddAidItemCommand;
import com.landicorp.android.landibandb3sdk.services.commands.EmvAddPukCommand;
import com.landicorp.android.landibandb3sdk.services.commands.EmvClearAidCommand;
import com.landicorp.android.landibandb3sdk.services.commands.EmvClearPukCommand;
import com.landicorp.android.landibandb3sdk.services.commands.EmvContinueTradeCommand;
import com.landicorp.android.landibandb3sdk.services.commands.EmvGetDolDataCommand;
import com.landicorp.android.landibandb3sdk.services.commands.GetKernelVersion;
import com.landicorp.android.landibandb3sdk.services.commands.GetTradeLog;
import com.landicorp.android.landibandb3sdk.services.commands.GetKernelVersionResult;
import com.landicorp.android.landibandb3sdk.services.commands.SecondIssuance;
import com.landicorp.android.landibandb3sdk.services.commands.StartTrade;
import com.landicorp.android.landibandb3sdk.services.commands.StopTrade;
import com.landicorp.android.landibandb3sdk.services.commands.ExecApdu;
import com.landicorp.android.landibandb3sdk.services.commands.FindDevice;
import com.landicorp.android.landibandb3sdk.services.commands.FlushBalance;
import com.landicorp.android.landibandb3sdk.services.commands.FlushBalanceAck;
import com.landicorp.lklB3.BluetoothConnectListener;
import com.landicorp.lklB3.ICCardSlot;
import com.landicorp.util.BERTLV;
import com.landicorp.util.ByteUtils;
import com.landicorp.util.TlvUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * All device traffic goes through the single deviceServices connector held here. Receivers and
 * listeners kept in fields persist between calls until connectDevice, updateFirmware or the
 * broadcast handlers replace or clear them.
 */
public class LDLKLBandControllerProxy {

    /**
     * Used to register and unregister the BLE and firmware receivers, and handed to
     * ServiceConnector in the constructor.
     */
    private  Context context;/*保存外部上下文*/

    /**
     * Connector to LDDeviceOperatorServices. It is bound in connectDevice and unbound by
     * BleStateReceiver after a failed connect or a disconnect. Every command goes through its
     * sendSync.
     */
    private ServiceConnector deviceServices;

    /**
     * Set by connectDevice and cleared by BleStateReceiver after a failed connect or disconnect,
     * so later state changes reach no listener until connectDevice sets a new one.
     */
    private BluetoothConnectListener connectListener;

    /**
     * Set by each updateFirmware call and cleared as soon as a success or failure broadcast
     * arrives.
     */
    private LDUpdateFirmwareListener firmwareListener;

    /**
     * Non-null only while registered. Each path checks it before unregistering and nulls it
     * afterwards, so a receiver is unregistered at most once.
     */
    private BleStateReceiver bleStateReceiver;

    /**
     * Registered for four firmware actions in updateFirmware and nulled by the receiver itself
     * after success or failure.
     */
    private FirmwareReceiver firmwareReceiver;

    /**
     * Account data for the current icTransfer, rebuilt at its start and filled step by step.
     * Cardholder authentication adds PAN, sequence number, track data, expiry and currency, and
     * the online request adds field 55 data before the whole object goes to the app.
     */
    private LDPBOCAccountInfo accountInfo;

    private final String tag = getClass().getSimpleName();

    /**
     * Last BLE state received by BleStateReceiver, overwritten on every state broadcast.
     */
    BleResultState bleState;

    /**
     * Created once in the constructor and passed to every LDEMVTradeOperator that icTransfer
     * builds.
     */
    private EMVTradeInterface emvInterface;

    /**
     * Replaced by each icTransfer. doSecondIssuance, emvFinish and setSelectApplicationAid all act
     * on it, so they apply to the most recent transaction and need icTransfer to have run first.
     */
    private LDEMVTradeOperator emvOperator;

    public LDLKLBandControllerProxy(Context context) {
        this.context = context;
        // Only creates the connector; the service is bound later, in connectDevice.
        deviceServices = new ServiceConnector(context,
                LDDeviceOperatorServices.class);
        emvInterface = new EmvTradeInterfaceImpl();
    }

    /**
     * Turns BLE state broadcasts from the service into connectListener.isConnected(connected,
     * code) calls, and tears down the connection on a first-connect failure or a disconnect.
     */
    private class BleStateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A state that matches no case keeps these defaults, so it is reported as (false, 0),
            // the same as a disconnect.
            int state=0;
            boolean isConnect=false;
            // The state arrives as a serialized BleResultState extra and is also stored in the
            // outer bleState field.
            bleState= (BleResultState) intent.getSerializableExtra(
                    "REMOTE_DEVICE_BLE_STATE_KEY");
            Log.e(tag, "LDDeviceBLEResultState:"+bleState);

            // Codes: disconnect 0, connect success 1, reconnect disconnect 2, reconnect failed 3,
            // reconnect success 4, either time-out 5, connect failed 6. Only the two success
            // states report connected as true.
            switch (bleState) {
                case BLE_RESULT_STATE_DISCONNECT:
                    isConnect=false;
                    state=0;
                    break;
                case BLE_RESULT_STATE_CONNECT_SUCCESS:
                    isConnect=true;
                    state=1;
                    break;
                case BLE_RESULT_STATE_CONNECT_TIME_OUT:
                    isConnect=false;
                    state=5;
                    break;
                case BLE_RESULT_STATE_CONNECT_FAILED:
                    isConnect=false;
                    state=6;
                    break;
                case BLE_RESULT_STATE_RECONNECT_DISCONNECT:
                    isConnect=false;
                    state=2;
                    break;
                case BLE_RESULT_STATE_RECONNECT_CONNECT_SUCCESS:
                    isConnect=true;
                    state=4;
                    break;
                case BLE_RESULT_STATE_RECONNECT_CONNECT_TIME_OUT:
                    isConnect=false;
                    state=5;
                    break;
                case BLE_RESULT_STATE_RECONNECT_CONNECT_FAILED:
                    isConnect=false;
                    state=3;
                    break;
                default:
                    break;
            }
            // The listener is notified before the teardown below, so it still receives the final
            // failure or disconnect state.
            if(connectListener!=null){
                connectListener.isConnected(isConnect, state);
            }
            // Only a first-connect failure or a plain disconnect tears down. Time-outs and all
            // reconnect states leave the receiver, the listener and the binding in place.
            if(bleState==BleResultState.BLE_RESULT_STATE_CONNECT_FAILED || bleState== BleResultState.BLE_RESULT_STATE_DISCONNECT){
                if (bleStateReceiver != null) {
                    Log.e("REGISTER RECEIVER", "onReceive");
                    Log.e("REGISTER RECEIVER", "unRegister BLEStateReceiverContext:" + LDLKLBandControllerProxy.this.context + " mLDRemoteBLEStateReceiver:" + bleStateReceiver);
                    // Unregisters through the outer context, so no further state broadcasts arrive
                    // until connectDevice registers a fresh receiver.
                    LDLKLBandControllerProxy.this.context.unregisterReceiver(bleStateReceiver);
                    bleStateReceiver = null;
                }
                connectListener=null;
                /**反绑定静态服务LDDeviceOperatorServices  */
                deviceServices.unbind();
            }
        }
    }

    /**
     * Forwards firmware-update broadcasts to firmwareListener; the start action is received but
     * does nothing.
     */
    private class FirmwareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Dispatches on the action string; the four cases match the four filters registered in
            // updateFirmware.
            switch (action) {
                case "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareStartBroadCast":
                    break;
                case "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareProgress":
                    if (firmwareListener != null) {
                        // Progress arrives as a float extra; if the extra is absent the listener
                        // receives 0.00f.
                        float mProgress = intent.getFloatExtra(
                                "UPDATE_FIRMWARE_PROGRESS_KEY", 0.00f);
                        firmwareListener.updateProgress(mProgress);
                    }
                    break;
                case "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareSuccess":
                    // Success and failure both end the update. The listener is notified once, then
                    // cleared, and the receiver unregisters itself so later update broadcasts are
                    // ignored.
                    if (firmwareListener != null) {
                        firmwareListener.updataComplete();
                    }
                    firmwareListener = null;
                    LDLKLBandControllerProxy.this.context
                            .unregisterReceiver(this);
                    firmwareReceiver = null;
                    break;
                case "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareFailed":
                    if (firmwareListener != null) {
                        int mErrorResult = intent.getIntExtra(
                                "UPDATE_FIRMWARE_ERROR_RESULT_KEY", 0x00FF);
                        Log.e(tag, "Update Failed:" + mErrorResult);
                        firmwareListener.updataError(mErrorResult);
                    }
                    firmwareListener = null;
                    LDLKLBandControllerProxy.this.context
                            .unregisterReceiver(this);
                    firmwareReceiver = null;
            }
        }

    }


    /**
     * Returns calories in thousandths, which getCalorie rounds to whole units. Walking steps use
     * long arithmetic truncated at each division; running steps use the same formula in floating
     * point times 1.3. Women use 160 in place of 170, and their total is scaled by 0.9. Example
     * for a man of height 170 and weight 60 with 1000 walk steps and no run steps: 1000·40·60·170
     * = 408,000,000, divided by 170 gives 2,400,000, and divided by 60 gives 40,000.
     */
    private long calculateCalorie(boolean isMale, int height, int weight,
                                 int age,int runSteps,int walksteps) {
        if (isMale) {
            return (long) (walksteps * 40L * weight * height / 170L / 60L
                    + runSteps * 1.3 * 40.0 * weight * height / 170.0 / 60.0);
        }
        // 女性系数0.9
        return (long) ((walksteps * 40L * weight * height / 160L / 60L
                + runSteps * 1.3 * 40.0 * weight * height / 160.0 / 60.0) * 0.9);
    }

    /**
     * Common path for every device call. A command that reports not ready is skipped, returning
     * false without contacting the service. Otherwise its message goes through
     * deviceServices.sendSync and the reply is parsed back into the command. Callers in this class
     * ignore the boolean and read the command's getters either way.
     */
    private boolean runCommand(BaseCommand cmd){

        if(!cmd.isReady())
            return false;

        Message msg=cmd.buildMessage();
        Message res=deviceServices.sendSync(msg);
        // parseResult receives whatever sendSync returned; the command, not this method, decides
        // how to interpret the reply.
        cmd.parseResult(res);

        return true;
    }

    /**
     * 获取EMVLog
     * @param param
     * @return
     */
    public List<LDEMVTradeRecord> GetEMVLog(String param){
        GetEMVLog cmd=new GetEMVLog();
        cmd.setParam(param);

        // param is passed to the command unchanged, and the trade records come from its getter
        // once the reply has been parsed.
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 绑定设备
     * @param address
     * @return
     */
    public boolean bindingDevice(String address){
        // This sends one command over the existing connection and returns its result flag. Unlike
        // connectDevice, it neither binds the service nor registers receivers.
        BindingDevice cmd=new BindingDevice();
        cmd.setAddress(address);

        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 取消命令
     */
    public void cancelCommand(){
        // Cancelling is done by sending a ProbeCommand; nothing is read back from it.
        ProbeCommand cmd=new ProbeCommand();
        runCommand(cmd);
    }

    /**
     * 清空心率记录
     * @return
     */
    public boolean clearHeartRateRecord(){
        ClearHeartRateRecordsCommand cmd=new ClearHeartRateRecordsCommand();
        runCommand(cmd);
        // The returned flag comes from the command's parsed reply, not from runCommand's readiness
        // result.
        return cmd.getCleared();
    }

    /**
     * 清空历史睡眠记录
     * @param idx
     */
    public void clearHistorySleepRecord(int idx){
        ClearSleepRecordCommand cmd=new ClearSleepRecordCommand();
        // The index goes to the device as the record parameter; no result is read back.
        cmd.setRecordParam(idx);

        runCommand(cmd);
    }

    /**
     * 清空历史运动记录
     * @param idx
     */
    public void clearHistorySportRecord(int idx){
        ClearSportRecordCommand cmd=new ClearSportRecordCommand();
        // Same form as clearHistorySleepRecord, but the index addresses the sport records.
        cmd.setRecordParam(idx);

        runCommand(cmd);
    }

    /**
     * 连接设备
     * @param address
     * @param listener
     */
    public void connectDevice(final String address, BluetoothConnectListener listener){
        // The listener is stored before the receiver is registered, so broadcasts caused by this
        // connect find it in place.
        connectListener=listener;
        /**注册蓝牙状态广播接收器 */
        if (bleStateReceiver != null) {
            // A receiver left over from an earlier connect is removed first, so only one instance
            // stays registered.
            context.unregisterReceiver(bleStateReceiver);
            bleStateReceiver = null;
        }
        bleStateReceiver = new BleStateReceiver();
        // Only broadcasts whose action equals this exact string reach the receiver.
        context.registerReceiver(bleStateReceiver,
                new IntentFilter(
                        "com.landicorp.andoroid.ldlklbandcontroller.RemoteDeviceBLEStateBroadCast"));
        /**绑定服务LDDeviceOperatorServices  */
        deviceServices.bind(new ServiceConnector.ServiceCallback() {

            @Override
            public void onBound() {
                // ConnectDevice is sent only once the service is bound, and no result is read from
                // it here. Connection outcomes reach the listener through BleStateReceiver.
                ConnectDevice connectCmd = new ConnectDevice();
                connectCmd.setAddress(address);
                runCommand(connectCmd);
            }

            @Override
            public void onBindFailed() {
                // A failed bind is reported with code 255, outside the 0–6 range used by
                // BleStateReceiver, and the receiver is removed; connectListener itself stays set.
                if (connectListener!=null)
                    connectListener.isConnected(false, 255);
                if (bleStateReceiver != null) {
                    LDLKLBandControllerProxy.this.context.unregisterReceiver(bleStateReceiver);
                    bleStateReceiver = null;
                }
            }
        });
    }

    /**
     * 连接设备同步
     * @param address
     * @return
     */
    public boolean connectDeviceSync(String address){
        // Unlike connectDevice, this neither binds the service nor registers the BLE receiver. It
        // sends through whatever binding deviceServices already has and returns the command's
        // flag.
        ConnectDeviceSync cmd=new ConnectDeviceSync();
        cmd.setAddress(address);

        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 删除本地消费纪录
     */
    public void deleteLocalConsumeRecords(){
        DeleteLocalConsumeRecords cmd=new DeleteLocalConsumeRecords();
        runCommand(cmd);
    }

    /**
     * 断开设备
     */
    public void disconnectDevice(){
        DisconnectDevice cmd=new DisconnectDevice();
        runCommand(cmd);
    }

    /**
     * 第二次发卡
     * @param aid
     * @param transData
     */
    public void doSecondIssuance(String aid, String transData){
        LDIssueData data = new LDIssueData();

        // transData is a hex string of TLV objects. If parsing yields null, the transaction is
        // interrupted and no issue data is sent.
        byte[] transBytes=ByteUtils.hexString2ByteArray(transData);
        Map<String, BERTLV> transTlvs =TlvUtils.parseTLV(transBytes);

        if (transTlvs == null) {
            emvOperator.interrupt();
            return ;
        }

        // Only these four tags are taken from transData; any other tags in it are dropped.
        BERTLV bertlv89 = transTlvs.get("89");
        BERTLV bertlv91 = transTlvs.get("91");
        BERTLV bertlv71 = transTlvs.get("71");
        BERTLV bertlv72 = transTlvs.get("72");

        StringBuilder tmpData = new StringBuilder();
        // The issue data always starts with this fixed hex prefix. Each of tags 89, 91, 71 and 72
        // that is present with non-zero length follows, re-encoded in that order whatever its
        // order in transData.
        tmpData.append("8a023030");
        if(bertlv89!=null&&bertlv89.getTLVLength()>0){
            tmpData.append(ByteUtils.byteArray2HexString(bertlv89
                    .toBERTLVByteArray()));
        }
        if(bertlv91!=null&&bertlv91.getTLVLength()>0){
            tmpData.append(ByteUtils.byteArray2HexString(bertlv91
                    .toBERTLVByteArray()));
        }
        if(bertlv71!=null&&bertlv71.getTLVLength()>0){
            tmpData.append(ByteUtils.byteArray2HexString(bertlv71
                    .toBERTLVByteArray()));
        }
        if(bertlv72!=null&&bertlv72.getTLVLength()>0){
            tmpData.append(ByteUtils.byteArray2HexString(bertlv72
                    .toBERTLVByteArray()));
        }

        // The assembled hex is converted back to bytes and handed to the online-authentication
        // completion listener that the current operator exposes.
        data.setIssueData(ByteUtils.hexString2ByteArray(tmpData.toString()));
        emvOperator.getCompleteOnlineAuthenticationListener().onCompleteOnlineAuthentication(data);
    }

    /**
     * EMV Finish
     * @param isSuccess
     */
    public void emvFinish(boolean isSuccess){
        // Ends the current transaction by interrupting the operator started in icTransfer.
        emvOperator.interrupt();
    }

    /**
     * APDU
     * @param slot
     * @param req
     * @return
     */
    public byte[] execApdu(ICCardSlot slot, byte[] req){
        ExecApdu cmd=new ExecApdu();
        // The request bytes go out as the command parameter, and the response bytes come back from
        // its getter.
        cmd.setParam(req);
        runCommand(cmd);

        return cmd.getResponse();
    }

    /**
     * 搜索设备
     * @param param
     */
    public void findDevice(byte[] param){
        FindDevice cmd=new FindDevice();
        // The parameter bytes are sent unchanged; nothing is read back.
        cmd.setParam(param);

        runCommand(cmd);
    }

    /**
     * 刷新余额
     */
    public void flushBalance(){
        // The no-argument form sends FlushBalanceAck, a different command from the list form
        // below.
        FlushBalanceAck cmd=new FlushBalanceAck();
        runCommand(cmd);
    }

    /**
     * 刷新余额
     * @param aidEntries
     */
    public void flushBalance(List<LDAIDEntry> aidEntries){
        FlushBalance cmd=new FlushBalance();
        // The whole list of AID entries travels in one FlushBalance command.
        cmd.setBalanceList(aidEntries);

        runCommand(cmd);

    }

    /**
     * 获取闹钟
     * @param idx
     * @return
     */
    public LDAlarmClockRecord getAlarmClock(int idx){
        GetAlarmClock cmd=new GetAlarmClock();
        // idx is sent as the index of the alarm to read; setAlarmClock addresses alarms with the
        // same kind of index.
        cmd.setIndex(idx);

        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取应用数据
     * @return
     */
    public String getAppData(){
        GetAppData cmd=new GetAppData();
        runCommand(cmd);
        return cmd.getResult();
    }

    /**
     * 获取余额提醒
     * @return
     */
    public byte[] getBalanceRemind(){
        GetBalanceRemind cmd=new GetBalanceRemind();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取批号
     * @return
     */
    public String getBatchNum(){
        GetBatchNum cmd=new GetBatchNum();
        runCommand(cmd);
        return cmd.getResult();
    }

    /**
     * 获取电池状态
     * @return
     */
    public int getBattery(){
        GetBattery cmd=new GetBattery();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取卡路里
     * @param calCalorieParameter
     * @return
     */
    public int getCalorie(LDCalCalorieParameter calCalorieParameter) {
        // isFemale is inverted because calculateCalorie takes an isMale flag.
        long totalCalorie = calculateCalorie(!calCalorieParameter.isFemale(),
                calCalorieParameter.getHeight(),
                calCalorieParameter.getWeight(),
                calCalorieParameter.getAge(),
                calCalorieParameter.getRunsteps(),
                calCalorieParameter.getWalksteps());

        // Rounds the thousandths total to whole units using its hundreds digit. For 40,560 the
        // digit is 5 and the result is 41; for 40,499 the digit is 4 and the result is 40; for
        // 40,000 the result is 40.
        long jyz = totalCalorie%1000/100;

        int intCal=(int)(totalCalorie/1000);

        if(jyz>4){
            intCal++;
        }

        return intCal;
    }

    /**
     * 获取当前消耗卡路里
     * @return
     */
    public int getCurrentCalorie(){
        GetCurrentCalorie cmd=new GetCurrentCalorie();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取当前距离
     * @return
     */
    public int getCurrentDistance(){
        GetCurrentDistance cmd=new GetCurrentDistance();
        runCommand(cmd);
        return cmd.getResult();
    }

    /**
     * 获取当前睡眠纪录
     * @return
     */
    public LDSleepRecord getCurrentSleepReocrd(){
        GetCurrentSleepRecord cmd=new GetCurrentSleepRecord();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取当前运动记录
     * @return
     */
    public LDSportRecord getCurrentSportRecord(){
        GetCurrentSportRecord cmd=new GetCurrentSportRecord();

        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取设备信息
     * @return
     */
    public LDDeviceInfo getDeviceInfo(){
        GetDeviceInfo cmd=new GetDeviceInfo();
        runCommand(cmd);

        return cmd.getResult();
    }

    public EMVTradeInterface getEMVTradeInterface(){
        // Returns the single implementation created in the constructor; icTransfer passes it to
        // each new LDEMVTradeOperator.
        return emvInterface;
    }

    /**
     * 获取有效的睡眠记录索引
     * @return
     */
    public byte[] getEffectiveSleepTagIndexs(){
        GetEffectiveSleepTagIndexs cmd=new GetEffectiveSleepTagIndexs();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取有效的运动记录索引
     * @return
     */
    public byte[] getEffectiveSportTagIndexs(){
        GetEffectiveSportTagIndexs cmd=new GetEffectiveSportTagIndexs();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取心率
     * @return
     */
    public int getHeartRate(){
        GetHeartRate cmd=new GetHeartRate();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取历史睡眠记录
     * @param idx
     * @return
     */
    public LDSleepRecord getHistorySleepRecord(int idx){
        GetHistorySleepRecord cmd=new GetHistorySleepRecord();
        // idx is sent as a page number, and the returned record is the one the device reports for
        // that page.
        cmd.setPage(idx);

        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取历史运动纪录
     * @param idx
     * @return
     */
    public LDSportRecord getHistorySportRecord(int idx){
        GetHistorySportRecord cmd=new GetHistorySportRecord();
        // Same paging scheme as getHistorySleepRecord, applied to sport records.
        cmd.setPage(idx);

        runCommand(cmd);
        return cmd.getResult();
    }

    /**
     * 获取本地消费纪录
     * @return
     */
    public List<LDConsumeRecord> getLocalConsumeRecords(){
        GetLocalConsumeRecords cmd=new GetLocalConsumeRecords();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取本地心率纪录
     * @return
     */
    public List<LDHeartRateRecord> getLocalHeartRateRecord(){
        GetLocalHeartRateRecord cmd=new GetLocalHeartRateRecord();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取PBOC的账户信息
     * @param directoryEntry
     * @return
     */
    public LDEMVAccountInfo getPBOCAccountInfo(String directoryEntry){
        GetPBOCAccountInfo cmd=new GetPBOCAccountInfo();
        // The directory entry string is passed unchanged, and the parsed account info comes from
        // the command's getter.
        cmd.setParam(directoryEntry);

        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取个人信息
     * @return
     */
    public LDPersonalInfo getPersonalInfo(){
        GetPersonalInfo cmd=new GetPersonalInfo();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取提醒
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public byte[] getRemind(){
        GetRemind cmd=new GetRemind();
        runCommand(cmd);

        // The device returns the remind flags packed as bits. A null result means nothing is
        // converted and null is returned.
        byte[] landiReminds = cmd.getResult();

        if(landiReminds==null)
            return null;

        // The output holds one byte per flag, 0 or 1, indexed by getLklTag(). Indexes that no
        // remind type maps to stay 0.
        byte[] lklReminds=new byte[landiReminds.length*8];

        // BitSet.valueOf numbers bits from the lowest bit of the first byte upward, eight bits per
        // byte.
        BitSet remindBits=BitSet.valueOf(ByteBuffer.wrap(landiReminds));

        int maxBit=landiReminds.length*8;
        for(LDRemindType rt:LDRemindType.values()){
            // Types whose tag falls outside the bits the device returned are skipped, so their
            // output byte stays 0.
            if(rt.getLDTag()<0||rt.getLDTag()>=maxBit)
                continue;
            // getLDTag counts bits from the last byte backwards, lowest bit first within each
            // byte. With 2 bytes, maxBit is 16. Tag 0 gives 16 − 8 + 0 = 8, the lowest bit of the
            // second byte. Tag 9 gives 16 − 16 + 1 = 1, bit 1 of the first byte.
            int offset=maxBit-((rt.getLDTag()/8+1)*8)+rt.getLDTag()%8;
            if(remindBits.get(offset)){
                lklReminds[rt.getLklTag()]=1;
            }else{
                lklReminds[rt.getLklTag()]=0;
            }
        }

        return lklReminds;
    }

    /**
     * 获取静坐提醒
     * @return
     */
    public byte[] getSittingRemind(){
        GetSittingRemind cmd=new GetSittingRemind();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取运动目标
     * @return
     */
    public int getSportGoals(){
        GetSportGoals cmd=new GetSportGoals();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     * 获取步长
     * @return
     */
    public LDStepSize getStepLength(){
        GetStepLength cmd=new GetStepLength();
        runCommand(cmd);

        return cmd.getResult();
    }

    /**
     *
     * @param aid
     * @param transType
     * @param amount
     * @param flowListener
     */
    public void icTransfer(String aid,int transType,String amount,final LDLKLEMVFlowListener flowListener){
        // The SLE slot is powered on before the operator is set up.
        powerOn(ICCardSlot.IC_SLOT_SLE);
        // A new operator is built on every call, replacing any earlier one, and it uses this
        // proxy's EmvTradeInterfaceImpl for its device commands.
        emvOperator=new LDEMVTradeOperator(getEMVTradeInterface());
        emvOperator.setAID(aid);
        emvOperator.setAmount(amount);
        emvOperator.setTransType(transType);

        // Fresh account data for this transaction; the callbacks below fill it in and pass the
        // same object to the app.
        accountInfo = new LDPBOCAccountInfo();

        emvOperator.setEMVFlowListener(new LDEMVFlowListener() {
            @Override
            public void onEMVSuccess(Bundle data) {
                // Exceptions thrown by the app's listener are caught and printed here and in the
                // other app callbacks, so they do not propagate into the operator.
                try {
                    boolean isOk = true;
                    flowListener.onEmvFinished(isOk, data);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onEMVFailed(int result, String msg) {
                try {
                    flowListener.otherError(result, msg);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRequestOnlineAuthentication(byte[] field55Data, LDEMVFlowListener.CompleteOnlineAuthenticationListener listener) {
                try {
                    // The field 55 bytes join the card data gathered so far. The app answers later
                    // through doSecondIssuance, which fetches its completion listener from the
                    // operator.
                    accountInfo.setField55Data(field55Data);
                    flowListener.onRequestOnline(accountInfo);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRequestSelectApplication(List<LDCandidateAID> candidateAIDs, LDEMVFlowListener.CompleteSelectApplicationListener listener)
            {
                try
                {
                    // The app receives the account data and answers later through
                    // setSelectApplicationAid, which fetches the selection listener from the
                    // operator.
                    flowListener.onRequestSelectApplication(accountInfo);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRequestCardholderAuthentication(LDCardHolderAuthenticationData holderAuthenticationData, LDEMVFlowListener.CompleteCardholderAuthenticationListener listener)
            {
                // Card details are copied into accountInfo before authentication completes, so the
                // app sees them if an online request follows.
                accountInfo.setAcctNo(holderAuthenticationData.getPan());
                accountInfo.setCardSequenceNumber(holderAuthenticationData.getPanSN());
                accountInfo.setSecondTrackData(holderAuthenticationData.getSecondTrackData());
                accountInfo.setExpiredDate(holderAuthenticationData.getExpireDate());
                accountInfo.setCurrencyCode(holderAuthenticationData.getCurrencyCode());
                // All three handled methods complete authentication at once without asking the
                // app; only the PIN case catches exceptions from that call.
                switch (holderAuthenticationData.getAuthMethod())
                {
                    case LD_CARDHOLDER_AUTH_METHOD_PIN:
                        try
                        {
                            listener.onCompleteCardholderAuthentication();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        break;
                    case LD_CARDHOLDER_AUTH_METHOD_NO_AUTH:
                    {
                        listener.onCompleteCardholderAuthentication();
                        break;
                    }
                    case LD_CARDHOLDER_AUTH_METHOD_CREDENTIAL:
                    {
                        listener.onCompleteCardholderAuthentication();
                        break;
                    }
                }
            }
        });

        // Starts the operator only after the AID, amount, type and flow listener are all set.
        emvOperator.start();
    }

    /**
     * 获取设备链接状态
     * @return
     */
    public boolean isDeviceConnect(){
        IsConnectedCommand cmd=new IsConnectedCommand();
        // Connection status comes from the service's answer to IsConnectedCommand, not from
        // bleState.
        runCommand(cmd);
        return cmd.getResult();
    }

    /**
     * 下电
     * @param slot
     */
    public void powerOff(ICCardSlot slot){
        PowerOff cmd=new PowerOff();
        runCommand(cmd);
    }

    /**
     * IC上电
     * @param slot
     * @return
     */
    public byte[] powerOn(ICCardSlot slot){
        PowerOn cmd=new PowerOn();
        runCommand(cmd);
        return cmd.getResult();
    }

    /**
     * 读取卡脚本配置文件
     * @return
     */
    public LDCardScriptFile readCardScriptConfigFile(){
        ReadCardScriptConfigFile cmd=new ReadCardScriptConfigFile();
        runCommand(cmd);

        return cmd.getResult();
    }

    public byte[] readSEL7816(byte pageNum){
        ReadSEL7816 cmd=new ReadSEL7816();
        cmd.setPage(pageNum);
        runCommand(cmd);

        return cmd.getResult();
    }

    public void restoreFactory(int[] param){
        RestoreFactory cmd=new RestoreFactory();
        // All requested types are sent together in one RestoreFactory command.
        cmd.setTypes(param);

        runCommand(cmd);
    }

    /**
     * 设置闹钟
     * @param idx
     * @param alarmClockRecord
     */
    public void setAlarmClock(int idx,LDAlarmClockRecord alarmClockRecord){
        SetAlarmClock cmd=new SetAlarmClock();
        // The index and the record travel together in one command.
        cmd.setIndex(idx);
        cmd.setRecord(alarmClockRecord);

        runCommand(cmd);
    }

    /**
     * 设置应用数据
     * @param appData
     */
    public void setAppData(final String appData){
        // A one-off command that is always ready. It sends message code 145 with appData under the
        // key KEY_GET_APPDATA and ignores the reply.
        BaseCommand cmd=new BaseCommand() {
            @Override
            public void parseResult(Message ret) {

            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public Message buildMessage() {
                Message msg=Message.obtain();
                msg.what= 145;
                Bundle data = new Bundle();
                data.putString("KEY_GET_APPDATA", appData);
                msg.setData(data);
                return msg;
            }
        };

        runCommand(cmd);


    }

    /**
     * 设置自动蓝牙速度
     * @param isAuto
     */
    public void setAutoBTspeed(boolean isAuto){
        // Writes a static field of the service class, so the setting applies to every proxy in the
        // process; no command is sent to the device.
        LDDeviceOperatorServices.alwaysSetBtSpeed=isAuto;
    }

    /**
     * 设置蓝牙速度
     * @param btSpeed
     */
    public void setBTSpeed(byte btSpeed){
        SetBtSpeedCommand cmd=new SetBtSpeedCommand();
        // Unlike setAutoBTspeed, this sends the speed to the device as a command.
        cmd.setSpeed(btSpeed);
        runCommand(cmd);
    }

    /**
     * 设置余额提醒
     * @param balanceRemind
     */
    public void setBalanceRemind(byte[] balanceRemind){
        SetBalanceRemindCommand cmd=new SetBalanceRemindCommand();
        cmd.setData(balanceRemind);

        runCommand(cmd);
    }

    /**
     * 设置批号
     * @param batchNum
     */
    public void setBatchNum(String batchNum){
        SetBatchNoCommand cmd = new SetBatchNoCommand();
        cmd.setBatchNo(batchNum);
        runCommand(cmd);
    }

    /**
     * 设置来电提醒
     * @param callRemind
     */
    public void setCallRemind(byte[] callRemind){
        SetCallRemindCommand cmd=new SetCallRemindCommand();
        cmd.setData(callRemind);

        runCommand(cmd);
    }

    /**
     * 设置商家名称
     * @param merchantName
     */
    public void setMerchantName(String merchantName){
        SetMerchantNameCommand cmd=new SetMerchantNameCommand();
        cmd.setMerchantName(merchantName);

        runCommand(cmd);
    }

    /**
     * 设置个人信息
     * @param personalInfo
     */
    public void setPersonalInfo(LDPersonalInfo personalInfo){
        SetPersonalInfoCommand cmd=new SetPersonalInfoCommand();
        cmd.setPersonalInfo(personalInfo);

        runCommand(cmd);
    }

    /**
     * 设置提醒
     * @param reminds
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setRemind(byte[] reminds){
        // Reads the current flags first, so only the types set in reminds change and every other
        // bit goes back to the device unchanged. If that read returns null, nothing is written.
        GetRemind getReminCmd = new GetRemind();
        runCommand(getReminCmd);

        byte[] oldLandiReminds=getReminCmd.getResult();
        if(oldLandiReminds==null)
            return;

        // Built directly from the array here, whereas getRemind wraps it in a ByteBuffer; both
        // forms number bits the same way.
        BitSet remindBits=BitSet.valueOf(oldLandiReminds);

        int maxBit=oldLandiReminds.length*8;
        for(LDRemindType rt:LDRemindType.values()){
            // reminds uses the one-byte-per-flag layout that getRemind returns; types whose index
            // lies past its end keep their current bit.
            if(reminds.length<=rt.getLklTag())
                continue;
            if(rt.getLDTag()<0||rt.getLDTag()>=maxBit)
                continue;
            // Same offset formula as getRemind, so reading and then writing through these two
            // methods addresses the same bit for each type.
            int offset=maxBit-((rt.getLDTag()/8+1)*8)+rt.getLDTag()%8;
            byte val=reminds[rt.getLklTag()];
            // Only 0 and 1 change a bit; any other value leaves that type's current setting.
            if(val==0){
                remindBits.set(offset,false);
            }
            else if(val==1){
                remindBits.set(offset,true);
            }
        }

        // BitSet.toByteArray drops trailing zero bytes, so the array is padded back to the length
        // read from the device. For example, if a 2-byte reply ends up with an all-zero second
        // byte, toByteArray gives 1 byte and copyOf restores 2.
        byte[] newLklReminds= Arrays.copyOf(remindBits.toByteArray(),oldLandiReminds.length);
        SetRemindCommand setCmd=new SetRemindCommand();
        setCmd.setData(newLklReminds);

        runCommand(setCmd);
    }

    /**
     * 设置短信提醒
     * @param smsRemind
     */
    public void setSMSRemind(byte[] smsRemind){
        SetSmsRemindCommand cmd=new SetSmsRemindCommand();
        cmd.setData(smsRemind);

        runCommand(cmd);
    }


    public void setSelectApplicationAid(String aidStr){
        // The hex AID string becomes the candidate handed to the selection listener of the
        // operator created by the latest icTransfer.
        LDCandidateAID aid=new LDCandidateAID();
        aid.setAID(ByteUtils.hex2byte(aidStr));
        emvOperator.getComplteSelectApplicationListener().onCompleteSelectionApplication(aid);
    }

    /**
     * 设置静坐提醒
     * @param sittingRemind
     */
    public void setSittingRemind(byte[] sittingRemind){
        SetSittingRemindCommand cmd=new SetSittingRemindCommand();
        cmd.setData(sittingRemind);

        runCommand(cmd);
    }

    /**
     * 设置社交提醒
     * @param socialRemind
     */
    public void setSocialRemind(byte[] socialRemind){
        SetSocialRemindCommand cmd=new SetSocialRemindCommand();
        cmd.setData(socialRemind);

        runCommand(cmd);
    }

    public void setSportGoals(int sportGoals){
        SetSportGoalsCommand cmd=new SetSportGoalsCommand();
        cmd.setGoals(sportGoals);

        runCommand(cmd);
    }

    /**
     * 设置系统时间
     * @param dateTime
     */
    public void setSysTime(Date dateTime){
        SetDateCommand cmd=new SetDateCommand();
        cmd.setDate(dateTime);

        runCommand(cmd);
    }

    /**
     * 开始实时心率
     * @return
     */
    public boolean startRealTimeHeartRate(){
        StartRealtimeHeartRateCommand cmd=new StartRealtimeHeartRateCommand();
        runCommand(cmd);

        // The return value is the command's own started flag, taken from the device reply.
        return cmd.getStarted();
    }

    /**
     * 停止实时心率
     * @return
     */
    public boolean stopRealTimeHeartRate(){
        StopRealtimeHeartRateCommand cmd=new StopRealtimeHeartRateCommand();
        runCommand(cmd);

        // Likewise, the stopped flag comes from the command's parsed reply.
        return cmd.getStopped();
    }

    /**
     * 升级固件
     * @param address
     * @param filePath
     * @param listener
     */
    public void updateFirmware(final String address,final String filePath,LDUpdateFirmwareListener listener){
        // The listener is stored first, so the receiver finds it when update broadcasts arrive.
        firmwareListener=listener;
        if (firmwareReceiver != null) {
            // The previous update's receiver is unregistered before a new instance replaces the
            // field.
            context.unregisterReceiver(firmwareReceiver);
        }
        firmwareReceiver = new FirmwareReceiver();
        // The same receiver is registered once per action, four filters in all. FirmwareReceiver
        // tells them apart by action, and its single unregisterReceiver call on success or failure
        // removes all four.
        context.registerReceiver(firmwareReceiver, new IntentFilter(
                "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareStartBroadCast"));
        context.registerReceiver(firmwareReceiver, new IntentFilter(
                "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareProgress"));
        context.registerReceiver(firmwareReceiver, new IntentFilter(
                "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareSuccess"));
        context.registerReceiver(firmwareReceiver, new IntentFilter(
                "com.landicorp.android.ldlklbandcontroller.UpdateFirmwareFailed"));

        // Address and file path go to the service in one command; progress and outcome arrive only
        // through the broadcasts registered above.
        UpdateFirmwareCommand cmd=new UpdateFirmwareCommand();
        cmd.setFilePath(filePath);
        cmd.setAddress(address);
        runCommand(cmd);
    }

    /**
     * 写启动标志数据
     * @param data
     */
    public void writeBootLogoData(byte[] data){
        WriteBootLogoDataCommand cmd=new WriteBootLogoDataCommand();
        // The data form sends the logo bytes directly, while writeBootLogoFile sends only a file
        // path for the service to use.
        cmd.setData(data);
        runCommand(cmd);
    }

    /**
     * 写启动标志文件
     * @param filePath
     */
    public void writeBootLogoFile(String filePath){
        WriteBootLogoFileCommand cmd=new WriteBootLogoFileCommand();
        cmd.setFilePath(filePath);
        runCommand(cmd);
    }

    public void writeCardScriptData(byte[] data){
        WriteCardScriptDataCommand cmd=new WriteCardScriptDataCommand();
        // Same split as the boot logo methods: raw bytes here, a file path in writeCardScriptFile.
        cmd.setData(data);
        runCommand(cmd);
    }

    public void writeCardScriptFile(String filePath){
        WriteCardScriptFileCommand cmd=new WriteCardScriptFileCommand();
        cmd.setFilePath(filePath);
        runCommand(cmd);
    }

    public boolean writeSEL7816(byte pageNum,byte[] page){
        Write7816Command cmd=new Write7816Command();
        cmd.setPage(pageNum);
        cmd.setData(page);

        runCommand(cmd);
        // The success flag comes from the command's parse of the reply.
        return cmd.getSuccess();
    }

    /**
     * Adapts each EMVTradeInterface call to one device command. Parameters go into the command,
     * runCommand exchanges it, any output bytes are appended to the caller's stream, and the
     * command's result code is returned.
     */
    public class EmvTradeInterfaceImpl implements EMVTradeInterface{

        @Override
        public int getKernelVersionCode() {
            // Uses GetKernelVersionResult rather than GetKernelVersion and returns only its result
            // code, with no output bytes.
            GetKernelVersionResult cmd=new GetKernelVersionResult();
            runCommand(cmd);
            return cmd.getResultCode();
        }

        @Override
        public int startTrade(int tradeType, int amount, byte[] date, int forceOnline, ByteArrayOutputStream outStream) {
            StartTrade cmd=new StartTrade();
            cmd.setTradeType(tradeType);
            cmd.setAmount(amount);
            cmd.setDate(date);
            cmd.setForceOnline(forceOnline);

            runCommand(cmd);
            // With a null stream a local one is created, so the candidate AIDs are written where
            // the caller cannot read them; only the result code reaches the caller.
            if(outStream==null)outStream=new ByteArrayOutputStream();
            try {
                // A write error is printed, and the command's result code is still returned.
                outStream.write(cmd.getCandidateAids().toByteArray());
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            return cmd.getResultCode();
        }

        @Override
        public int getKernelVersion(int kernType, ByteArrayOutputStream outStream) {
            GetKernelVersion cmd=new GetKernelVersion();
            cmd.setParam(kernType);

            runCommand(cmd);
            try
            {
                // Output is appended after whatever outStream already holds.
                outStream.write(cmd.getOutput().toByteArray());
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            return cmd.getResultCode();
        }

        @Override
        public int getTradeLog(ByteArrayOutputStream outStream) {
            GetTradeLog cmd=new GetTradeLog();

            runCommand(cmd);
            try
            {
                outStream.write(cmd.getOutput().toByteArray());
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            return cmd.getResultCode();
        }

        @Override
        public int addAid(byte[] bytes) {
            EmvAddAidCommand cmd=new EmvAddAidCommand();
            cmd.setAids(bytes);

            runCommand(cmd);
            return cmd.getResultCode();
        }

        @Override
        public int addAidItem(byte[] bytes, int partSelect) {
            EmvAddAidItemCommand cmd= new EmvAddAidItemCommand();
            cmd.setAid(bytes);
            // partSelect is passed through unchanged alongside the AID bytes.
            cmd.setPartSelect(partSelect);

            runCommand(cmd);
            return cmd.getResultCode();
        }

        @Override
        public int secondIssuance(byte[] bytes, ByteArrayOutputStream outStream) {
            SecondIssuance cmd=new SecondIssuance();
            cmd.setIssueData(bytes);

            runCommand(cmd);
            try
            {
                // The command's output bytes are appended to outStream, and the result code is
                // returned even if that write fails.
                outStream.write(cmd.getOutput().toByteArray());
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            return cmd.getResultCode();
        }

        @Override
        public int clearAid() {
            EmvClearAidCommand cmd=new EmvClearAidCommand();
            runCommand(cmd);
            return cmd.getResultCode();
        }

        @Override
        public int continueTrade(int aidIndex, ByteArrayOutputStream outStream) {
            EmvContinueTradeCommand cmd=new EmvContinueTradeCommand();
            // aidIndex picks which candidate to continue with; the command's candidate AIDs are
            // then written to outStream, as in startTrade.
            cmd.setAidIndex(aidIndex);
            runCommand(cmd);

            try
            {
                outStream.write(cmd.getCandidateAids().toByteArray());
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            return cmd.getResultCode();
        }

        @Override
        public int addPuk(byte[] bytes) {
            EmvAddPukCommand cmd=new EmvAddPukCommand();
            cmd.setPuk(bytes);

            runCommand(cmd);
            return cmd.getResultCode();
        }

        @Override
        public int getDolData(byte[] bytes, ByteArrayOutputStream outStream) {
            EmvGetDolDataCommand cmd=new EmvGetDolDataCommand();
            cmd.setDolData(bytes);
            runCommand(cmd);

            try
            {
                // DOL data comes from getDolDataStream, unlike the getOutput used by the other
                // methods.
                outStream.write(cmd.getDolDataStream().toByteArray());
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            return cmd.getResultCode();
        }

        @Override
        public int clearPuk() {
            EmvClearPukCommand cmd=new EmvClearPukCommand();
            runCommand(cmd);

            return cmd.getResultCode();
        }

        @Override
        public int stop() {
            // Stops the trade on the device only; emvFinish is what interrupts the operator.
            StopTrade cmd=new StopTrade();
            runCommand(cmd);

            return cmd.getResultCode();
        }
    }
}
