/*
 * Requests the card script configuration under code 38 and unpacks the reply into an
 * LDCardScriptFile held in a public field. getResult returns it, or null before a reply with the
 * file is parsed.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import com.landicorp.android.landibandb3sdk.bean.LDCardScriptFile;

/** 
 * @ClassName: ReadCardScriptConfigFile 
 * @Description: 读取卡脚本文件配置内容命令
 */
public class ReadCardScriptConfigFile extends BaseCommand
{
	public LDCardScriptFile file;
	@Override
	public void parseResponse(Message msg) {
		Bundle data = msg.getData();
		// Setting the class loader first lets the Bundle rebuild the LDCardScriptFile parcelable.
		data.setClassLoader(LDCardScriptFile.class.getClassLoader());
		file = data.getParcelable("KEY_READ_CARD_SCRIPT_RESULT");
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 38;
		msg.setTarget(null);
		return msg;
	}

	/**
	 * 读取卡脚本文件配置内容命令
	 * @return
	 */
	public LDCardScriptFile getResult()
	{
		return file;
	}

}
