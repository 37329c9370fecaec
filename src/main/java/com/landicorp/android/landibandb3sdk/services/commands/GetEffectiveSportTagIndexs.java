/*
 * Requests the sport tag indexes under code 13 and keeps the raw byte array from the reply. The
 * array is exposed both through the public field and getResult, and is null until parseResponse
 * runs.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

/** 
 * @ClassName: GetEffectiveSportTagIndexs 
 * @Description: 获取有效运动页码
 */
public class GetEffectiveSportTagIndexs extends BaseCommand
{
	public byte[] tags;
	@Override
	public void parseResponse(Message msg) {
		tags = msg.getData().getByteArray("KEY_GET_SPORT_TAGS_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 13;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取运动有效性的标识
	 * @return
	 */
	public byte[] getResult()
	{
		return tags;
	}
}
