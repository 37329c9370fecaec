/*
 * Requests the current sleep record under code 19 with no parameters and unpacks the reply into an
 * LDSleepRecord. getResult returns null until parseResponse has found the record.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;

/** 
 * @ClassName: GetCurrentSleepRecord 
 * @Description: 获取当前睡眠信息
 */
public class GetCurrentSleepRecord extends BaseCommand {
	private LDSleepRecord sleepRecord;
	
	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// The class loader must be set before getParcelable so that the Bundle can rebuild the
		// LDSleepRecord instance from the reply.
		data.setClassLoader(LDSleepRecord.class.getClassLoader());
		sleepRecord = data.getParcelable("KEY_GET_CURRENT_SLEEP_RECORD_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 19;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取睡眠记录
	 * @return
	 */
	public LDSleepRecord getResult()
	{
		return sleepRecord;
	}

}
