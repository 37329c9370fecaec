/*
 * Asks under code 60 whether the host is connected and stores the boolean from the reply. A
 * missing key reads as false, so false covers both a negative answer and a reply without the flag.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

/** 
 * @ClassName: IsConnectedCommand 
 * @Description: HOST是否连接上指定的蓝牙设备
 */
public class IsConnectedCommand extends BaseCommand
{
	public boolean connected;
	@Override
	public void parseResponse(Message msg) {
		connected = msg.getData().getBoolean("KEY_IS_CONNNECT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message message = Message.obtain();
		message.what = 60;
		message.setTarget(null);
		return message;
	}
	/**
	 * 得到连接的结果
	 * @return
	 */
	public boolean getResult()
	{
		return connected;
	}
}
