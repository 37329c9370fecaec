/*
 * Sends a bare request under code 144 with no parameters and keeps the string from the reply. The
 * string is null until parseResponse runs, or if the key is absent.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class GetAppData extends BaseCommand{

	private String appData;
	
	@Override
	public void parseResponse(Message message) {
		appData = message.getData().getString("KEY_GET_APPDATA");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 144;
		return msg;
	}
	/**
	 * 返回结果
	 * @return
	 */
	public String getResult()
	{
		return appData;
	}
}
