package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class FlushBalanceAck extends BaseCommand {

	@Override
	public void parseResult(Message result) {

	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		
		// Uses the same what value as FlushBalance, but carries no bundle data.
		msg.what = 39;
		msg.setTarget(null);
		
		return msg;
	}
}
