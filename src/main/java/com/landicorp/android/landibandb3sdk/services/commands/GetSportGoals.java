/*
 * Requests the sport goal under code 10 and stores the int from the reply. The public field and
 * getResult read 0 before parsing or when the key is missing.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

public class GetSportGoals extends BaseCommand
{
	public int goals;
	@Override
	public void parseResponse(Message msg) {
		goals = msg.getData().getInt("KEY_GET_SPORT_GOALS_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 10;
		msg.setTarget(null);
		return msg;
	}

	/**
	 * 获取运动目标
	 * @return
	 */
	public int getResult()
	{
		return goals;
	}

}
