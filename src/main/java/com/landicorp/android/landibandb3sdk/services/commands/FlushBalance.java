/*
 * Packs the entry list from setBalanceList into a parcelable list in the outgoing message; no
 * reply data is read back.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDAIDEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the balance list to the device
 *
 */
public class FlushBalance extends BaseCommand {
	
	private List<LDAIDEntry> balanceList;
	
	@Override
	public void parseResult(Message result) {

	}

	public void setBalanceList(List<LDAIDEntry> balanceList) {
		this.balanceList = balanceList;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		
		// The cast needs the stored list to be an ArrayList or null; any other List implementation
		// passed to setBalanceList throws ClassCastException here.
		data.putParcelableArrayList("KEY_FLUSH_BALANCE_PARAM", 
				(ArrayList<LDAIDEntry>)balanceList);
		msg.what = 40;
		msg.setTarget(null);
		msg.setData(data);
		
		return msg;
	}
}
