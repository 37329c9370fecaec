/*
 * Sends a connect request with the target MAC address under code 1 and expects a reply, but reads
 * nothing from it. Callers therefore get no outcome from this class.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

/** 
 * @ClassName: ConnectDevice 
 * @Description: HOST连接上指定的蓝牙设备
 */
public class ConnectDevice extends BaseCommand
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
		//do nothing
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		// Message.obtain(null, 1) leaves the handler target unset and sets what to 1 in one step.
		// The fresh Bundle then becomes the message's data.
		Message message = Message.obtain(null, 1);
		Bundle bundle = new Bundle();
        bundle.putString("KEY_ADDRESS", address);
        message.setData(bundle);
		return message;
	}

}
