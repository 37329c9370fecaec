/*
 * Works like the plain connect command but uses code 61 and its own address key, and it keeps the
 * boolean outcome from the reply. getResult reads false before parseResponse runs.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

/** 
 * @ClassName: ConnectDeviceSync 
 * @Description: HOST连接上指定的蓝牙设备
 */
public class ConnectDeviceSync extends BaseCommand
{
	private String address;
	
	/**
	 *  设定远程蓝牙设备的MAC地址
	 * @param address
	 */
	public void setAddress(String address)
	{
		this.address = address;
	}
	@Override
	public void parseResponse(Message msg) {
		// getBoolean yields false when the key is missing, so a reply without a result looks the
		// same as a failed connect.
		this.result = msg.getData().getBoolean("KEY_CONNECT_DEVICE_SYNC_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message message = Message.obtain(null, 61);
		Bundle bundle = new Bundle();
        bundle.putString("KEY_CONNECT_DEVICE_SYNC_PARAM_ADDRESS", address);
        message.setData(bundle);
		return message;
	}
	/**
	 * 结果
	 */
	private boolean result;
	/**
	 * 得到执行结果
	 * @return
	 */
	public boolean getResult()
	{
		return this.result;
	}
}
