package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Requests the trade log. The message carries only its what value, and no bundle is set.
 */
public class GetTradeLog extends BaseCommand {
	
	private ByteArrayOutputStream output;
	private int resultCode;
	
	@Override
	public void parseResult(Message result) {
		Bundle args = result.getData();
		
		byte[] data = args.getByteArray("KEY_EMV_GET_TRADE_LOG_RESULT_CARD_LOGS");
		resultCode = args.getInt("KEY_EMV_GET_TRADE_LOG_RESULT_CODE");

		// Replaced on every parse, empty if the reply has no card logs. It is null only if writing
		// the card logs throws IOException.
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

		msg.what = 47;
		msg.setTarget(null);
		
		return msg;
	}

	public ByteArrayOutputStream getOutput() {
		return output;
	}

	public int getResultCode() {
		return resultCode;
	}
}
