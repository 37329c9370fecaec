/*
 * Requests the locally stored consume records under code 32 with no parameters and reads them back
 * as a list of LDConsumeRecord parcelables, which getResult returns.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDConsumeRecord;

import java.util.List;

/** 
 * @ClassName: GetLocalConsumeRecords 
 * @Description: 获取本地交易记录的命令实现类
 */
public class GetLocalConsumeRecords extends BaseCommand {
	private List<LDConsumeRecord> records;

	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// Setting the class loader first is what lets each LDConsumeRecord in the list be rebuilt.
		// If the reply has no list, records becomes null.
		data.setClassLoader(LDConsumeRecord.class.getClassLoader());
		records = data.getParcelableArrayList("KEY_GET_LOCAL_CONSUME_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 32;
		msg.setTarget(null);
		return msg;
	}

	/**
	 * 获取本地交易记录
	 * 
	 * @return 交易记录
	 */
	public List<LDConsumeRecord> getResult()
	{
		return records;
	}

}
