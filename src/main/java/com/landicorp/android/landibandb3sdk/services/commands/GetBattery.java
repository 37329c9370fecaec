/*
 * Requests the battery level under code 3 and stores the int from the reply. getInt gives 0 when
 * the key is missing, so 0 also covers a reply without a level.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class GetBattery extends BaseCommand {
	private int battery;
	
	@Override
	public void parseResponse(Message msg) {
		battery = msg.getData().getInt("KEY_BATTERY");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 3;
		msg.setTarget(null);
		return msg;
	}

	/**
	 * 获取手环电量
	 * @return
	 */
	public int getResult()
	{
		return battery;
	}
	
}
