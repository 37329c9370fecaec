/*
 * Requests balance reminder data under code 25 with no parameters and keeps the raw byte array
 * from the reply. The public field and getResult give out the same array reference, which is null
 * until parseResponse runs.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class GetBalanceRemind extends BaseCommand
{
	public byte[] result;
	@Override
	public void parseResponse(Message message) {
		result = message.getData().getByteArray("KEY_GET_BALANCE_REMIND_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 25;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取余额提醒
	 * @return
	 */
	public byte[] getResult()
	{
		return result;
	}
}
