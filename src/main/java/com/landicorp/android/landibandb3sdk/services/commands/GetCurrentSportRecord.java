/*
 * Requests the current sport record under code 14 with no parameters and unpacks the reply into an
 * LDSportRecord. getResult returns null until parseResponse has found the record.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;

/** 
 * @ClassName: GetCurrentSportRecord 
 * @Description: 获取当前运动信息
 */
public class GetCurrentSportRecord extends BaseCommand {
	private LDSportRecord sportRecord;
	
	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// The class loader must be set before getParcelable so that the Bundle can rebuild the
		// LDSportRecord instance from the reply.
		data.setClassLoader(LDSportRecord.class.getClassLoader());
		sportRecord = data.getParcelable("KEY_GET_CURRENT_SPORT_RECORD_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 14;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取当前运动记录
	 * @return
	 */
	public LDSportRecord getResult()
	{
		return sportRecord;
	}

}
