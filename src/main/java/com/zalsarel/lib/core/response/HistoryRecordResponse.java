package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.response.entity.HistoryRecord;
import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.scan.parser.ScanUtils;
import com.zalsarel.lib.core.utils.Trace;

/**
 * Asks for the next stored weighing, carrying the data sequence of the one received last (0xFF
 * for the first). The scale answers with command 0x1001: the sequence, then the time (4 bytes,
 * seconds UTC), the weight (2, hundredths of a kg) and the impedance (2, tenths); with nothing
 * stored, the sequence alone.
 */
public class HistoryRecordResponse extends BaseAppResponseV2 {

	private byte dataSequence;

	public HistoryRecordResponse(byte dataSequence) {
		this.dataSequence = dataSequence;
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return new byte[] { dataSequence };
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x10, (byte) 0x00 };
	}

	/** Null when the checksum fails or no record came. */
	public static HistoryRecord parserFromRequestData(byte[] data) {
		if (!BinaryUtil.checkSumForRequestData(data) || data.length < 6 + 9) {
			Trace.e("No history record in:" + BinaryUtil.byteArrayToHexString(data));
			return null;
		}
		byte[] body = java.util.Arrays.copyOfRange(data, 6, data.length);
		long time = ScanUtils.readUnSignedValueFromByteArray(java.util.Arrays.copyOfRange(body, 1, 5)) & 0xFFFFFFFFL;
		int weight = ScanUtils.readUnSignedValueFromByteArray(new byte[] { body[5], body[6] });
		int impedance = ScanUtils.readUnSignedValueFromByteArray(new byte[] { body[7], body[8] });
		return new HistoryRecord(body[0], time, weight / 100.0, impedance / 10.0f);
	}
}
