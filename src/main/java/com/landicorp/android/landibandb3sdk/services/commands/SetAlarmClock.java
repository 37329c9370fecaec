/*
 * Writes one alarm. setIndex picks the slot, setRecord gives the LDAlarmClockRecord, and
 * buildMessage packs both under code 26. The reply is awaited but not read, so this class reports
 * no outcome.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;

/**
 * 设置指定的闹铃
 *
 */
public class SetAlarmClock extends BaseCommand {
    private int index;

    /**
     * 指定需要更改的时钟
     *
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void parseResponse(Message msg) {
        // 不需要处理
    }

    private LDAlarmClockRecord record;

    /**
     * 设置的指定时钟内容
     *
     * @param record
     */
    public void setRecord(LDAlarmClockRecord record) {
        this.record = record;
    }

    @Override
    public boolean needResponse() {
        return true;
    }

    @Override
    public Message buildMessage() {
        Message msg = Message.obtain();
        Bundle data = msg.getData();
        data.putInt("KEY_SET_ALARM_PARAM_INDEX", index);
        // The record is added to the Bundle as a Parcelable. If setRecord was never called, null
        // is stored, and index likewise defaults to 0 when setIndex was skipped.
        data.putParcelable("KEY_SET_ALARM_PARAM_RECORD", record);
        msg.what = 26;
        msg.setTarget(null);
        msg.setData(data);
        return msg;
    }
}
