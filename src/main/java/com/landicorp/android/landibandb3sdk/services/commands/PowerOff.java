/*
 * Sends a power-off request under code 43 with no parameters. It asks for a reply but ignores its
 * contents, so no result is exposed.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

/** 
 * @ClassName: PowerOff 
 * @Description: 关闭手环安全模块电源
 */
public class PowerOff extends BaseCommand

{

	@Override
	public void parseResponse(Message msg) {
		//不需要处理
	}

	@Override
	public boolean needResponse() {
		return true;
	}
	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 43;
		msg.setTarget(null);
		return msg;
	}
}
