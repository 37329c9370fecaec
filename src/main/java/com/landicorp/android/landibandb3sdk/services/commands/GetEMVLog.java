/*
 * Sends the caller's string parameter under code 44 and reads back a list of LDEMVTradeRecord
 * parcelables. If setParam is not called first, null is sent. getResult returns null until a reply
 * carrying the list has been parsed.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;

import java.util.List;

/** 
 * @ClassName: GetEMVLog 
 * @Description: 获取EMV交易流水
 */
public class GetEMVLog extends BaseCommand
{
	private String param;
	/**
	 * 设置参数
	 * @param param
	 */
	public void setParam(String param)
	{
		this.param = param;
	}
	private List<LDEMVTradeRecord> tradeRecords;
	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// Without this class loader, the Bundle could not rebuild the LDEMVTradeRecord entries of
		// the list.
		data.setClassLoader(LDEMVTradeRecord.class.getClassLoader());
		tradeRecords = data.getParcelableArrayList("KEY_GET_EMV_LOG_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		// getData creates an empty Bundle on this fresh message. The parameter is added to it, and
		// setData then reattaches the same Bundle.
		Bundle bundle = msg.getData();
		bundle.putString("KEY_GET_EMV_LOG_PARAM", param);
		msg.what = 44;
		msg.setTarget(null);
		msg.setData(bundle);
		return msg;
	}
	/**
	 * 获取交易流水
	 * @return
	 */
	public List<LDEMVTradeRecord> getResult()
	{
		return tradeRecords;
	}
	
}
