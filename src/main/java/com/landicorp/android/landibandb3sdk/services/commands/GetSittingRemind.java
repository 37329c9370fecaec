/*
 * Requests sitting reminder settings under code 12 and keeps the raw byte array from the reply.
 * The public field and getResult hand out the same array, which is null until parseResponse runs.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class GetSittingRemind extends BaseCommand {

	public byte[] sittingRemind;
	@Override
	public void parseResponse(Message msg) {
		sittingRemind = msg.getData().getByteArray("KEY_GET_SITTING_REMIND_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 12;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取久坐提醒
	 * @return
	 */
	public byte[] getResult()
	{
		return sittingRemind;
	}

}
