/*
 * Sends a factory-restore request under code 128 carrying the int array from setTypes. It asks for
 * a reply but reads nothing from it. If setTypes was never called, a null array is put under the
 * key.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

/** 
 * @ClassName: RestoreFactory 
 * @Description: 恢复出厂设置
 */
public class RestoreFactory extends BaseCommand
{
	private int[] types;
	/**
	 * 需要恢复的类型
	 * @param types
	 */
	public void setTypes(int[] types)
	{
		this.types = types;
	}
	@Override
	public void parseResponse(Message msg) {
		//不需要处理
	}

	@Override
	public boolean needResponse() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		msg.what = 128;
		// getData creates the Bundle on this pooled message, so the array is attached without a
		// separate setData call.
		msg.getData().putIntArray("KEY_RESTORE_FACTORY_TYPES", types);
		return msg;
	}

}
