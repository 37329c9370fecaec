/*
 * Sends a bare request with code 72 and keeps the int read from the calorie result key. The value
 * is 0 before parseResponse runs or when the key is absent.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class GetCurrentCalorie extends BaseCommand
{

	private int calorie;
	
	@Override
	public void parseResponse(Message message) {
		calorie = message.getData().getInt("KEY_GET_CURRENT_CALORIE_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 72;
		return msg;
	}
	/**
	 * 获取当前卡路里
	 * @return
	 */
	public int getResult()
	{
		return calorie;
	}

}
