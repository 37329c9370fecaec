/*
 * Builds a find-device message carrying the byte array from setParam; any reply is ignored, since
 * parseResult reads nothing.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

/**
 * find device event
 *
 */
public class FindDevice extends BaseCommand{

	public byte[] param;
	
	@Override
	public void parseResult(Message result) {
		
	}

	public void setParam(byte[] param) {
		this.param = param;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		
		// A param that was never set goes out as a null entry.
		data.putByteArray("KEY_FIND_DEVICE_PARAM", param);
		msg.what = 6;
		msg.setTarget(null);
		msg.setData(data);
		
		return msg;
	}

}
