/*
 * Starts a trade by sending trade type, amount, date bytes and a force-online flag, then parses a
 * result code and the candidate AID bytes from the reply. The setters may fill the request fields
 * in any order before buildMessage; integers left unset go out as 0 and an unset date as null.
 * getCandidateAids and getResultCode reflect the most recent parseResult.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StartTrade extends BaseCommand {
	private int resultCode;
	private int tradeType;
	private int amount;
	private byte[] date;
	private int forceOnline;//是否强制联机
	private ByteArrayOutputStream candidateAids;
	
	public void setTradeType(int type) {
		this.tradeType = type;
	}

	@Override
	public void parseResult(Message result) {
		Bundle data = result.getData();
		resultCode = data.getInt("KEY_EMV_START_TRADE_RESULT_CODE");

		byte[] array = data.getByteArray("KEY_EMV_START_TRADE_RESULT_CANDIDATE_AIDS");

		// Rebuilt on each parse: empty if the reply lists no candidate AIDs, null only when the
		// write throws IOException.
		candidateAids = new ByteArrayOutputStream();
		try {
			if (array != null) {
				candidateAids.write(array);
			}
		} catch (IOException e) {
			candidateAids = null;
		}
	}

	public void setDate(byte[] date) {
		this.date = date;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		
		data.putInt("KEY_EMV_START_TRADE_PARAM_TRADE_TYPE", tradeType);
		data.putInt("KEY_EMV_START_TRADE_PARAM_AMOUNT", amount);
		data.putByteArray("KEY_EMV_START_TRADE_PARAM_DATE", date);
		data.putInt("KEY_EMV_START_TRADE_PARAM_FORCEONLINE", forceOnline);
		
		msg.what = 53;
		msg.setTarget(null);
		msg.setData(data);
		
		return msg;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setForceOnline(int forceOnline) {
		this.forceOnline = forceOnline;
	}

	public ByteArrayOutputStream getCandidateAids() {
		return candidateAids;
	}
}
