package com.zalsarel.lib.core.scan.parser;

import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV1;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV2;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV3;

/**
 * Decodes the manufacturer data that a scale advertises, after its two-byte version tag ("MO",
 * "M1" or "M2").
 * MO: status flag, mode flag, weight (2 bytes, hundredths of a kg), impedance (2 bytes, tenths).
 * M1: display flags (bits 0-2 Wi-Fi, 3-4 upgrade, 5-7 refresh), scale flags (bit 0 pair,
 * 1 connect, 2 record, 3 weighing, 4 mode, 5 locked, 6 impedance), charge (bits 0-1 progress,
 * 2 plugged, 3 state), power, weight (2), impedance (2), a reserved byte and the 6-byte MAC.
 * M2: the Wi-Fi configuration (bits 0-2), Wi-Fi upgrade (3-4), BLE upgrade (5-6) and WeChat mode
 * (7) flags, weight (2), impedance (2), BMI and body fat (2 each, tenths).
 * A multi-bit flag reads its bits, highest first, as the hex digits of its value: bits 1,0,1
 * give 0x101.
 */
public class ScanUtils {

	public static int readUnSignedValueFromByteArray(byte[] data) {
		int value = 0;
		for (byte b : data) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}

	static int readFlag(byte data, int from, int count) {
		int value = 0;
		for (int bit = from + count - 1; bit >= from; bit--) {
			value = (value << 4) | ((data >> bit) & 1);
		}
		return value;
	}

	private static int readShort(byte[] data, int index) {
		return readUnSignedValueFromByteArray(new byte[] { data[index], data[index + 1] });
	}

	public static DTOScaleManafactureV1 parserManufacturerV1(byte[] data) {
		DTOScaleManafactureV1 dto = new DTOScaleManafactureV1();
		dto.setStatusFlag(data[0]);
		dto.setScaleModeFlag(data[1]);
		dto.setWeight(readShort(data, 2));
		dto.setImpedance(readShort(data, 4));
		return dto;
	}

	public static DTOScaleManafactureV2 parserManufacturerFromAdvertisement(byte[] data) {
		DTOScaleManafactureV2 dto = new DTOScaleManafactureV2();
		dto.setDisplayWifiFlag(readFlag(data[0], 0, 3));
		dto.setDisplayUpgradeFlag(readFlag(data[0], 3, 2));
		dto.setDisplayFreshFlag(readFlag(data[0], 5, 3));
		dto.setScalePairFlag(readFlag(data[1], 0, 1));
		dto.setScaleConnectFlag(readFlag(data[1], 1, 1));
		dto.setScaleRecordFlag(readFlag(data[1], 2, 1));
		dto.setScaleWeightFlag(readFlag(data[1], 3, 1));
		dto.setScaleModeFlag(readFlag(data[1], 4, 1));
		dto.setScaleLockedFlag(readFlag(data[1], 5, 1));
		dto.setScaleImpedianceFlag(readFlag(data[1], 6, 1));
		dto.scaleChargeStatus = BinaryUtil.byteArrayToHexString(new byte[] { data[2] });
		dto.setScaleChargeProgress(readFlag(data[2], 0, 2));
		dto.setScaleChargerPluged(readFlag(data[2], 2, 1));
		dto.setScaleChargeState(readFlag(data[2], 3, 1));
		dto.setScalePower(data[3] & 0xFF);
		dto.setWeight(readShort(data, 4));
		dto.setImpedance(readShort(data, 6));
		dto.setReservedByte(data[8]);
		dto.setMac(BinaryUtil.byteArrayToHexString(java.util.Arrays.copyOfRange(data, 9, 15)));
		return dto;
	}

	public static DTOScaleManafactureV3 parserManufacturerV3(byte[] data) {
		DTOScaleManafactureV3 dto = new DTOScaleManafactureV3();
		dto.setScaleWifiConfigFlag(readFlag(data[0], 0, 3));
		dto.setScaleWifiUpgradeFlag(readFlag(data[0], 3, 2));
		dto.setScaleBleUpgradeFlag(readFlag(data[0], 5, 2));
		dto.setWechatMode(readFlag(data[0], 7, 1) == 1);
		dto.setWeight(readShort(data, 1));
		dto.setImpedance(readShort(data, 3));
		dto.setBmiForWechat(readShort(data, 5) / 10f);
		dto.setBfpForWechat(readShort(data, 7) / 10f);
		return dto;
	}
}
