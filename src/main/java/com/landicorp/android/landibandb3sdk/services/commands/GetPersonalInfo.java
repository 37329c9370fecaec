/*
 * Requests personal info under code 29 with no parameters and unpacks the reply into an
 * LDPersonalInfo. getResult returns it, and it is null until parseResponse finds it.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;

/** 
 * @ClassName: GetPersonalInfo 
 * @Description: 获取个人信息
 */
public class GetPersonalInfo extends BaseCommand
{
	/**
	 * 个人信息
	 */
	private LDPersonalInfo personalInfo;

	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// Setting the class loader first is needed so the LDPersonalInfo parcelable can be rebuilt
		// from the reply.
		data.setClassLoader(LDPersonalInfo.class.getClassLoader());
		personalInfo = data.getParcelable("KEY_GET_PERSONAL_INFO_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 29;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 个人信息
	 * @return
	 */
	public LDPersonalInfo getResult()
	{
		return personalInfo;
	}
}
