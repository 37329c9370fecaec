/*
 * Fetches one page of stored sport history. setPage picks the page, buildMessage sends it under
 * code 16, and parseResponse rebuilds the LDSportRecord from the reply. If setPage is never
 * called, page 0 is requested.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;

/** 
 * @ClassName: GetHistorySportRecord 
 * @Description: 获取历史运动信息
 */
public class GetHistorySportRecord extends BaseCommand
{
	private LDSportRecord sportRecord;
	/**
	 * 需要获取的页码
	 */
	private int page;
	/**
	 * 页码
	 * @param page
	 */
	public void setPage(int page)
	{
		this.page = page;
	}
	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// The class loader lets the Bundle rebuild the LDSportRecord. getResult stays null if the
		// reply carries no record under this key.
		data.setClassLoader(LDSportRecord.class.getClassLoader());
		sportRecord = data.getParcelable("KEY_GET_HISTORY_SPORT_RECORD_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		data.putInt("KEY_GET_HISTORY_SPORT_RECORD_PARAM", page);
		msg.setData(data);
		msg.what = 16;
		msg.setTarget(null);
		return msg;
	}

	/**
	 * 获取历史运动记录
	 * @return
	 */
	public LDSportRecord getResult()
	{
		return sportRecord;
	}

}
