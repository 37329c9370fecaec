/*
 * Builds the display configuration response, command 0x90 0x30, from a DisplayConfig. The body
 * starts with a settings byte of four flag bits. Intervals, city, time zone, base time, weather
 * pattern, power-saving window, DST values and server index follow, packed into a 29-byte
 * DisplayConfigBuffer.
 */
package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.entity.DisplayConfig;
import com.zalsarel.lib.core.utils.DisplayConfigBuffer;

/**
 * 
 * App 终端Display 配置应答包
 * 
 */
public class DisplayConfigResponse extends BaseAppResponseV2 {

	private DisplayConfig displayConfig;

	/**
	 * The config is stored before initializeAuthResponse because that call builds the body from
	 * it; a null config throws NullPointerException there.
	 */
	public DisplayConfigResponse(DisplayConfig displayConfig) {
		this.displayConfig = displayConfig;
		this.initializeAuthResponse();

	}

	// 两个字节按小端序转为short
	public static short byteToShort(byte[] b) {
		// For example {30, 1} gives 30 | 1 << 8 = 286.
		return (short) (((b[0] & 0xff)) | ((b[1] & 0xff) << 8));
	}

	private byte[] createResponseData() {
		byte byteSetting = 0;

		// A capacity of 29 matches the fields written below when a byte, short and int take 1, 2
		// and 4 bytes.
		DisplayConfigBuffer displayConfigBuffer = new DisplayConfigBuffer(29);
		// Example: LB, F, 24-hour and W set bits 0 and 1, so the settings byte is 3.
		if (DisplayConfig.CONFIG_OPTION_WEIGHT_UNIT[1].equalsIgnoreCase(displayConfig.getWeightUnit())) {
			byteSetting = resetBitForByte(byteSetting, 0);// 体重需要LB为1，KG为0
		}

		if (DisplayConfig.CONFIG_OPTION_TEMPRETURE_UNIT[1].equalsIgnoreCase(displayConfig.getTempUnit())) {
			byteSetting = resetBitForByte(byteSetting, 1);// 温度需要F为1，C为0
		}

		if (DisplayConfig.CONFIG_OPTION_TIME_FORMAT[0].equals(displayConfig.getTimeFormat())) {
			byteSetting = resetBitForByte(byteSetting, 2);// 时间需要12小时为1，24小时为0
		}

		if (DisplayConfig.CONFIG_OPTION_BACKGROUND_THEME[1].equals(displayConfig.getBackgroundColor())) {
			byteSetting = resetBitForByte(byteSetting, 3);// 显示风格需要B为1，W为0
		}
		displayConfigBuffer.putByte(byteSetting);
		displayConfigBuffer.putShort((short) Integer.valueOf(displayConfig.getOutdoorFreq()).intValue());
		displayConfigBuffer.putShort((short) Integer.valueOf(displayConfig.getIndoorFreq()).intValue());
		displayConfigBuffer.putShort((short) Integer.valueOf(displayConfig.getCityId()).intValue());
		displayConfigBuffer.putByte((byte) displayConfig.getTimeSyncFreq());
		displayConfigBuffer.putShort(Integer.valueOf(displayConfig.getTimeZone()).shortValue());
		displayConfigBuffer.putInt(displayConfig.getBaseTime());
		displayConfigBuffer.putByte(Integer.valueOf(displayConfig.getWeatherPttern()).byteValue());
		// The {minute, hour} pair is reread as a short, so a 90-minute start goes out as 286.
		displayConfigBuffer.putShort(byteToShort(displayConfig.getPowerStart()));
		displayConfigBuffer.putShort(byteToShort(displayConfig.getPowerEnd()));
		displayConfigBuffer.putByte(displayConfig.getDstOffset());
		displayConfigBuffer.putInt(displayConfig.getDstFrom());
		displayConfigBuffer.putInt(displayConfig.getDstTo());
		displayConfigBuffer.putByte(displayConfig.getServerIndex());

		return displayConfigBuffer.getBytes();
	}

	/**
	 * ORs in 1 << offset, so it only ever sets the bit, never clears one.
	 */
	private static byte resetBitForByte(byte byteData, int offset) {
		byte anotherData = (byte) (1 << offset);
		return (byte) (byteData | anotherData);
	}

	@Override
	public byte[] getRealDataBody() {
		return createResponseData();
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x90, 0x30 };
	}
}
