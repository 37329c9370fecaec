/*
 * Requests the alarm at one index under code 27 and unpacks the reply into an LDAlarmClockRecord.
 * If setIndex is not called before buildMessage, index 0 is sent. getResult stays null until
 * parseResponse finds a record.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDAlarmClockRecord;

/** 
 * @ClassName: GetAlarmClock 
 * @Description: 获取闹钟
 */
public class GetAlarmClock extends BaseCommand
{
	private int index;
	/**
	 * 索引
	 * @param index
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// Setting the class loader first lets the Bundle rebuild the LDAlarmClockRecord
		// parcelable. Without it, unmarshalling the custom class can fail with
		// ClassNotFoundException.
		data.setClassLoader(LDAlarmClockRecord.class.getClassLoader());
		alarmClock = data.getParcelable("KEY_GET_ALARM_RESULT");
	}
	/**
	 * 闹钟内容
	 */
	private LDAlarmClockRecord alarmClock;
	

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		data.putInt("KEY_GET_ALARM_PARAM_INDEX",index);
		msg.what = 27;
		msg.setTarget(null);
		msg.setData(data);
		return msg;
	}
	/**
	 * 获取闹钟内容
	 * @return
	 */
	public LDAlarmClockRecord getResult()
	{
		return alarmClock;
	}
}
