/*
 * Requests device version info under code 4 with no parameters and unpacks the reply into an
 * LDDeviceInfo, which getResult returns.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo;

public class GetDeviceInfo extends BaseCommand {
	
	private LDDeviceInfo deviceInfo;
	
	@Override
	public void parseResponse(Message msg) {
		// A null reply is ignored and leaves the previous device info untouched. Otherwise the
		// class loader is set before getParcelable so LDDeviceInfo can be rebuilt.
		if (msg!=null)
		{
			Bundle data = msg.getData();
			data.setClassLoader(LDDeviceInfo.class.getClassLoader());
			deviceInfo = data.getParcelable("KEY_DEVICE_INFO");
		}	
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 4;
		msg.setTarget(null);
		return msg;
	}
	/**
	 * 获取手环设备版本信息
	 * 
	 * @return 设备信息
	 */
	public LDDeviceInfo getResult()
	{
		return deviceInfo;
	}
	
}
