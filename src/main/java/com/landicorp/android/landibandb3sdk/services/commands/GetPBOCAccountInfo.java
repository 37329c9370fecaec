/*
 * Sends a string parameter under code 45 and reads back one LDEMVAccountInfo parcelable. Calling
 * buildMessage before setParam sends null. getResult returns null until a reply carrying the
 * account info is parsed.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVAccountInfo;

public class GetPBOCAccountInfo extends BaseCommand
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
	private LDEMVAccountInfo accountInfo;
	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// The class loader lets the Bundle rebuild LDEMVAccountInfo from the reply.
		data.setClassLoader(LDEMVAccountInfo.class.getClassLoader());
		accountInfo = data.getParcelable("KEY_GET_EMV_ACCOUNT_INFO_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle bundle = msg.getData();
		// The parameter goes into the Bundle that getData created on the fresh message, and
		// setData reattaches it.
		bundle.putString("KEY_GET_EMV_ACCOUNT_INFO_PARAM", param);
		msg.what = 45;
		msg.setTarget(null);
		msg.setData(bundle);
		return msg;
	}
	/**
	 * 获取账户信息
	 * @return
	 */
	public LDEMVAccountInfo getResult()
	{
		return accountInfo;
	}
	
}
