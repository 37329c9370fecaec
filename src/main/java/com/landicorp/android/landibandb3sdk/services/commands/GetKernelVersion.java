/*
 * Sends an integer parameter to request a kernel version and collects the reply: parseResult
 * stores the result code and copies the version bytes into a stream that getOutput returns. Call
 * setParam before buildMessage, and read the getters only after parseResult.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GetKernelVersion extends BaseCommand {
	private int param;
	private ByteArrayOutputStream output;
	private int resultCode;
	
	public void setParam(int param) {
		this.param = param;
	}

	@Override
	public void parseResult(Message result) {
		Bundle args = result.getData();
		byte[] data = args.getByteArray("KEY_GET_EMV_KERNEL_VERSION_RESULT_OUT_VERSION");
		// Bundle.getInt yields 0 when the key is missing.
		resultCode = args.getInt("KEY_GET_EMV_KERNEL_VERSION_RESULT_CODE");

		// Replaced on every parse; empty when the reply carries no version bytes, and null only if
		// the write throws IOException.
		output = new ByteArrayOutputStream();
		try {
			if (data != null) {
				output.write(data);
			}
		} catch (IOException e) {
			output = null;
		}
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		
		data.putInt("KEY_GET_EMV_KERNEL_VERSION_PARAM", param);
		
		msg.what = 46;
		msg.setTarget(null);
		msg.setData(data);
		
		return msg;
	}

	public ByteArrayOutputStream getOutput() {
		return output;
	}

	public int getResultCode() {
		return resultCode;
	}
}
