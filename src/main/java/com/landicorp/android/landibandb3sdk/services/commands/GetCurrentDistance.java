/*
 * Sends a bare request with code 72 and keeps the int read from the distance result key. The value
 * stays 0 before parseResponse runs or when the reply lacks that key.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class GetCurrentDistance extends BaseCommand
{

	private int distance;
	
	@Override
	public void parseResponse(Message message) {
		distance = message.getData().getInt("KEY_GET_CURRENT_DISTANCE_RESULT");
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
	 * 获取当前距离
	 * @return
	 */
	public int getResult()
	{
		return distance;
	}

}
