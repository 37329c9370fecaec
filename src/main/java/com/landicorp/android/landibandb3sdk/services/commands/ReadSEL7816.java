/*
 * Reads one page of data. setPage takes a byte page number, buildMessage sends it under code 64,
 * and parseResponse keeps the raw response bytes. If setPage is never called, page 0 is requested.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

/** 
 * @ClassName: ReadSEL7816 
 * @Description: 读取指定页的数据
 */
public class ReadSEL7816 extends BaseCommand
{
	private byte[] response;

	@Override
	public void parseResponse(Message msg) {
		response = msg.getData().getByteArray("KEY_RESPONSE_READ_7816_RESULT");
	}
	/**
	 * 读取指定的页码号
	 */
	private byte page;
	/**
	 * 页码号
	 * @param page
	 */
	public void setPage(byte page)
	{
		this.page = page;
	}
	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		// The page travels as a signed byte, so page numbers above 127 must be cast and arrive
		// negative. For example, (byte) 200 is stored as -56.
		data.putByte("KEY_REQUEST_READ_7816_PARAM_PAGE", page);
		msg.what = 64;
		msg.setTarget(null);
		msg.setData(data);
		return msg;
	}
	/**
	 * 返回读取到的数据
	 * @return
	 */
	public byte[] getResult()
	{
		return response;
	}
}
