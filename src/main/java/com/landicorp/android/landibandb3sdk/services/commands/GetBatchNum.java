/*
 * Requests the batch number under code 67 with no parameters and keeps the string from the reply
 * for getResult.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

public class GetBatchNum extends BaseCommand {
	private String batchNo;
	
	@Override
	public void parseResponse(Message msg) {
		// A null reply is skipped, which leaves any earlier batch number in place rather than
		// clearing it.
		if (msg!=null)
		{
			Bundle data = msg.getData();
			batchNo = data.getString("KEY_GET_BATCH_NO_RESULT");
		}
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 67;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取手环批次
	 * 
	 * @return 批次号
	 */
	public String getResult()
	{
		return batchNo;
	}

}
