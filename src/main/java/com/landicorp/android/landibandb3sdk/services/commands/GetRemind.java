/*
 * Requests reminder settings under code 23 and keeps the raw byte array from the reply. The public
 * field and getResult hand out the same array, which is null until parseResponse runs.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

/**
 * 获取提醒设置
 *
 */
public class GetRemind extends BaseCommand
{
	public byte[] remind;
	@Override
	public void parseResponse(Message msg) {
		remind = msg.getData().getByteArray("KEY_GET_REMIND_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 23;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取提醒设置数据
	 * @return
	 */
	public byte[] getResult()
	{
		return remind;
	}
}
