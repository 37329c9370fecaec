/*
 * Requests step size info under code 15 with no parameters and unpacks the reply into an
 * LDStepSize. It is held in a public field, returned by getResult, and null until parsed.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDStepSize;

/** 
 * @ClassName: GetStepLength 
 * @Description: 获取步行信息
 */
public class GetStepLength extends BaseCommand
{
	public LDStepSize stepSize;
	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// The class loader must be set before getParcelable so that LDStepSize can be rebuilt from
		// the reply.
		data.setClassLoader(LDStepSize.class.getClassLoader());
		stepSize = data.getParcelable("KEY_GET_STEP_SIZE_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 15;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取步行信息
	 * @return
	 */
	public LDStepSize getResult()
	{
		return stepSize;
	}

}
