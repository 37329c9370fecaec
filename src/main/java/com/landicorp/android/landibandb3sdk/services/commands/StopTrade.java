/*
 * Sends a stop-trade request with an empty bundle and keeps the integer result code from the
 * reply, 0 when the key is missing, for getResultCode.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class StopTrade extends BaseCommand {
	private int resultCode;
	
	@Override
	public void parseResult(Message result) {
		Bundle args = result.getData();
		resultCode = args.getInt("KEY_EMV_STOP_RESULT_CODE");
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();

		msg.what = 56;
		msg.setTarget(null);
		msg.setData(data);
		
		return msg;
	}

	public int getResultCode() {
		return resultCode;
	}
}
