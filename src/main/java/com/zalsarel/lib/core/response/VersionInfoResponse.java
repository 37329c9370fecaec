/*
 * Builds the version and power response, command 0x10 0x30 with an empty body, and parses the
 * reply into VersionPowerInfo. On a failed checksum or a short body, the returned object keeps its
 * default fields. Otherwise fixed offsets after the 6 header bytes are decoded in order.
 */
package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.response.entity.VersionPowerInfo;
import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.scan.parser.ScanUtils;
import com.zalsarel.lib.core.utils.Trace;

/**
 * 
 * APP请求版本信息及电量数据的应答包对象
 * 
 */
public class VersionInfoResponse extends BaseAppResponseV2 {

	public VersionInfoResponse() {
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return new byte[] {};
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x10, (byte) 0x30 };
	}

	public static VersionPowerInfo parserFromRequestData(byte[] data) {
		VersionPowerInfo entity = new VersionPowerInfo();
		if (BinaryUtil.checkSumForRequestData(data)) {
			// Requires the 6 header bytes plus 14 value bytes; the MAC below is read only when
			// the body holds all 20 bytes.
			if (data.length < 6 + 14) {
				Trace.e("Version info data too short:" + BinaryUtil.byteArrayToHexString(data));
				return entity;
			}
			// Body layout: bytes 0-1 scale hardware, 2-4 scale software, 5-6 scale power, 7-8
			// display hardware, 9-11 display software, 12-13 display power, 14-19 display MAC,
			// 20-21 WiFi version.
			byte[] dataBody = java.util.Arrays.copyOfRange(data, 6, data.length);

			entity.scaleHWVersion = parserStringWithBytes(dataBody[0], dataBody[1]);
			entity.scaleSWVersion = parserStringWithBytes(dataBody[2], dataBody[3], dataBody[4]);
			entity.scalePower = ScanUtils.readUnSignedValueFromByteArray(new byte[] { dataBody[5], dataBody[6] });

			entity.displayHWVersion = parserStringWithBytes(dataBody[7], dataBody[8]);
			entity.displaySWVersion = parserStringWithBytes(dataBody[9], dataBody[10], dataBody[11]);
			entity.displayPower = ScanUtils.readUnSignedValueFromByteArray(new byte[] { dataBody[12], dataBody[13] });
			if (dataBody.length >= 20) {
				entity.displayMacAddress = BinaryUtil.byteArrayToHexString(java.util.Arrays.copyOfRange(dataBody, 14, 20));
			}
			
			// wifi版本信息
			if (dataBody.length > 21) {
				entity.wifiVersion = parserStringWithBytes(dataBody[20], dataBody[21]);
			} else {
				entity.wifiVersion = "Unsupported";
			}
		} else {
			Trace.e("CheckSum not satisfied for given data:" + BinaryUtil.byteArrayToHexString(data));
		}

		return entity;
	}

	/**
	 * Joins each byte's signed decimal value with no separators: {1, 2, 3} gives "123", and 0xff
	 * shows as "-1".
	 */
	private static String parserStringWithBytes(byte... bytes) {
		StringBuilder stringBuilder = new StringBuilder();
		for (byte byte1 : bytes) {
			stringBuilder.append(String.valueOf(byte1));
		}
		return stringBuilder.toString();
	}

}
