/*
 * Sends a request with an empty bundle and reads back a single integer result code, which is 0 if
 * the reply lacks the key.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class GetKernelVersionResult extends BaseCommand {
	private int resultCode;
	
	@Override
	public void parseResult(Message result) {
		Bundle data = result.getData();
		// This key differs from the result-code key read by GetKernelVersion.
		resultCode = data.getInt("KEY_GET_EMV_KERNEL_VERSION_RESULT");
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		
		msg.what = 57;
		msg.setTarget(null);
		msg.setData(data);
		
		return msg;
	}

	public int getResultCode() {
		return resultCode;
	}
}
