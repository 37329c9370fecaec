/*
 * Wraps a raw APDU byte array in a message and reads the reply bytes back; setParam must run
 * before buildMessage, and getResponse means something only after parseResult.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class ExecApdu extends BaseCommand {
	private byte[] param;
	private byte[] response;
	
	@Override
	public void parseResult(Message result) {
		Bundle args = result.getData();
		// Stays null until a reply is parsed, and is null if the reply lacks this key.
		response = args.getByteArray("KEY_EXEC_APDU_RESULT");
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

		data.putByteArray("KEY_EXEC_APDU_PARAM", param);
		msg.what = 41;
		msg.setTarget(null);
		msg.setData(data);
		
		return msg;
	}

	public byte[] getResponse() {
		return response;
	}
}
