/*
 * Builds the scale log response, command 0x10 0x20, carrying one sequence byte, and parses an
 * incoming log packet into a ScaleLogEntity.
 */
package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.response.entity.ScaleLogEntity;
import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.utils.Trace;

public class ScaleLogResponse extends BaseAppResponseV2 {

	public byte dataSequence;

	public ScaleLogResponse(byte dataSequence) {
		this.dataSequence = dataSequence;
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return new byte[] { dataSequence };
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x10, (byte) 0x20 };
	}

	/**
	 * After the checksum passes, skips 6 header bytes, keeps the first of the two sequence bytes
	 * and converts the rest to text. Returns null on a bad checksum. ResponseParser catches
	 * anything thrown here.
	 */
	public static ScaleLogEntity parserFromRequestData(byte[] data) {
		ScaleLogEntity entity = null;
		if (BinaryUtil.checkSumForRequestData(data)) {
			byte[] realTimeData = java.util.Arrays.copyOfRange(data, 6, data.length);

			byte[] dataSequenceBytes = java.util.Arrays.copyOfRange(realTimeData, 0, 2);
			byte dataSequence = dataSequenceBytes[0];

			byte[] log = java.util.Arrays.copyOfRange(realTimeData, 2, realTimeData.length);
			String logContent = BinaryUtil.convert(log);

			entity = new ScaleLogEntity(dataSequence, logContent);
		} else {
			Trace.e("Check sum of ScaleLog cannot be validated!");
		}

		return entity;
	}

}
