/*
 * Requests the sleep tag indexes under code 18 and keeps the raw byte array from the reply. The
 * array is exposed both through the public field and getResult, and is null until parseResponse
 * runs.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

/** 
 * @ClassName: GetEffectiveSleepTagIndexs 
 * @Description: 获取有效睡眠信息页码 
 */
public class GetEffectiveSleepTagIndexs extends BaseCommand
{
	public byte[] tags;
	@Override
	public void parseResponse(Message msg) {
		tags = msg.getData().getByteArray("KEY_GET_SLEEP_TAGS_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 18;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取睡眠有效性的标识
	 * @return
	 */
	public byte[] getResult()
	{
		return tags;
	}
}
