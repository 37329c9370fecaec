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
		
		// Carries no bundle data: the service clears the band's balance entries.
		msg.what = 39;
		msg.setTarget(null);
		
		return msg;
	}
}
