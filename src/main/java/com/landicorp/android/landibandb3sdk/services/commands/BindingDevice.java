/*
 * Builds a bind request that carries the device address under code 8, then reads back a bind flag.
 * getResult returns false until parseResponse has run, and also when the reply lacks the result
 * key.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

/** 
 * @ClassName: BindingDevice 
 * @Description: 设备绑定
 */
public class BindingDevice extends BaseCommand
{
	/**
	 * 设备的物理地址
	 */
	private String address;
	@Override
	public void parseResponse(Message msg) {
		bound = msg.getData().getBoolean("KEY_BIND_DEVICE_RESULT");
	}

	/**
	 * 设备的物理地址
	 * @param address
	 */
	public void setAddress(String address)
	{
		this.address = address;
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle bundle = msg.getData();
		// putSerializable stores the address String under this key as it is. A null address is
		// stored as null without error.
		bundle.putSerializable("KEY_BIND_DEVICE_PARAM", address);
		msg.what = 8;
		msg.setTarget(null);
		msg.setData(bundle);
		return msg;
	}
	/**
	 * 结果
	 */
	private boolean bound;
	/**
	 * 返回是否绑定成功
	 * @return
	 */
	public boolean getResult()
	{
		return bound;
	}

}
