/*
 * Routes a finished upload to the parser for its command type: 0x1001 goes to history records,
 * 0x1021 to the scale log and 0x1031 to version info. Every other type yields null, as does a
 * scale log whose parsing throws. Each parsed result, or its absence, is logged.
 */
package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.utils.Trace;

public class ResponseParser {

	// 当上行数据结束的时候，返回的是一个Response
	public static Object postDataTransferComplete(int commandType, byte[] data, BaseAppResponseV2.ResponseCommandType responseCommandType) {

		// 根据上行的command list 返回来的response
		Object obj = null;
		switch (commandType) {
		case 0x1001:
			obj = HistoryRecordResponse.parserFromRequestData(data);
			printObject(obj);
			break;
		case 0x1021:
			try {
				obj = ScaleLogResponse.parserFromRequestData(data);
				printObject(obj);
			} catch (Exception e) {
				Trace.e("parse scale log failed: " + e.toString());
				obj = null;
			}
			break;
		case 0x1031:
			obj = VersionInfoResponse.parserFromRequestData(data);
			printObject(obj);
			break;

		default:
			break;
		}

		return obj;
	}

	private static void printObject(Object obj) {
		if (obj != null) {
			Trace.i("received obj: \n" + obj.toString());
		} else {
			Trace.e("received obj = null!");
		}
	}
}
