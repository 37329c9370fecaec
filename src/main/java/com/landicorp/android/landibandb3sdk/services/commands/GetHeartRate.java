/*
 * Requests the latest heart rate under code 68 and stores the int from the reply. The value is 0
 * before parseResponse runs, and also when the reply has no value.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class GetHeartRate extends BaseCommand
{
	/**
	 * 心率
	 */
	private int heartRate;
	@Override
	public void parseResponse(Message msg) {
		heartRate = msg.getData().getInt("KEY_GET_HEART_RATE_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 68;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 得到最新的心率值
	 * @return 当前心率
	 */
	public int getResult()
	{
		return heartRate;
	}
}
