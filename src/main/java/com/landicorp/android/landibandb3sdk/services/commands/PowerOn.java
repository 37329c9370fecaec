/*
 * Sends a power-on request under code 42 and keeps the ATR bytes from the reply, which getResult
 * returns. They are null until parseResponse runs, or if the reply has no ATR.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

/** 
 * @ClassName: PowerOn 
 * @Description: 打开手环安全模块电源
 */
public class PowerOn extends BaseCommand
{

	private byte[] atr;
	@Override
	public void parseResponse(Message msg) {
		atr =msg.getData().getByteArray("KEY_POWER_SE_ATR");

	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 42;
		msg.setTarget(null);
		return msg;
	}

	/**
	 * 返回atr数据
	 * @return atr数据
	 */
	public byte[] getResult()
	{
		return atr;
	}
}
