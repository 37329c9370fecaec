/*
 * Maps a negative connection error code to a Chinese description used in log messages.
 */
package com.zalsarel.android.api.ble;

public class ErrorParser {

	public static String parse(int errorCode){
		String errorReason = null;
		switch (errorCode) {
		case -1:
			errorReason = "无法启用发现服务";
			break;
		case -2:
			errorReason = "无法找到指定service(A400)";
			break;
		case -5:
			errorReason = "开启通知出错(enable notification)";
			break;
		case -6:
			errorReason = "无法写入改设备";
			break;
		case -7:
			errorReason = "蓝牙未打开或不可用";
			break;
		case -8:
			errorReason = "无法启动服务发现";
			break;
		case -9:
			errorReason = "无法连接设备";
			break;
		}
		
		// Codes not listed, such as -3, -4 or any positive value, return null.
		return errorReason;
	}
}
