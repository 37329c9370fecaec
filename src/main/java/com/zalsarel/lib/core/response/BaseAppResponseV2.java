/*
 * Builds an outgoing response packet and hands it out in frames of at most 20 bytes. Subclasses
 * supply a command id and a data body. initializeAuthResponse, called from the subclass
 * constructors, joins an 8-byte header with the checksummed body, stores the packet and counts the
 * frames. Callers then alternate hasMoreFrame and getNextFrame, which advance one shared frame
 * counter.
 */
package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.utils.Trace;

import java.nio.ByteBuffer;

public abstract class BaseAppResponseV2 {

	public enum ResponseCommandType {
		request_config_wifi, // 配置WIFI
		request_config_display, // 配置Display终端
		request_scale_FOA, // 体重秤FOA
		request_history_data, // 存储数据传输
		request_pull_version_power, // 版本获取, 电量查询
		request_scale_reset, // 恢复出厂设置
		request_display_FOA, // Display FOA
		request_scale_log, // 日志请求
		request_force_upgrade_scale_hardware, // 强制升级体重秤硬件
		request_scale_clear, // 体重秤清除
		request_M2_scale_wifi, // M2体重秤wifi
		request_M2_scale_config, // M2体重秤配置
		request_M2_scale_upgradeWifi, // M2体重秤wifi升级
		request_M2_scale_upgradeBLE, // M2体重秤蓝牙升级
	}

	/**
	 * Ceiling division: 45 bytes give 2 full frames plus 1 for the 5-byte rest, so 3; exactly 40
	 * gives 2.
	 */
	private static int parserTotalFrame(int totalDataLength) {
		int freshLength = zalsarel_total_length;
		int totalFrames = totalDataLength / freshLength + (totalDataLength % freshLength > 0 ? 1 : 0);
		return totalFrames;
	}

	/**
	 * Stays 0 until initializeAuthResponse runs, so hasMoreFrame is false before then.
	 */
	private int totalFrames;

	private int currentFrame = 0;

	// 每帧的最大字节数
	private final static int zalsarel_total_length = 20;

	public abstract byte[] getRealDataBody();

	private byte[] mtotalResponseBody;

	public abstract byte[] getResponseCommandId();

	/**
	 * Byte 3 holds the total length; Byte.parseByte of its hex text accepts at most 0x7f and
	 * throws NumberFormatException above that.
	 */
	public final byte[] getResponseHeaderWithLength(int totalResponseLength) {
		Trace.w("App push response lenght: " + totalResponseLength);
		String responseLengthString = Integer.toHexString(totalResponseLength);
		byte[] headerBytes = new byte[8];
		headerBytes[0] = (byte) 0xfe;
		headerBytes[1] = 0x01;
		headerBytes[2] = 0x00;
		headerBytes[3] = Byte.parseByte(responseLengthString, 16);
		headerBytes[4] = 'u';
		headerBytes[5] = '1';
		headerBytes[6] = 0x00;
		headerBytes[7] = 0x00;
		return headerBytes;
	}

	/**
	 * Lays out the command id, a zero splitter, the body length as one byte and the body, then
	 * prepends BinaryUtil's checksum over all of them; the +4 allows for a 2-byte command id.
	 */
	public final byte[] getResponseBody() {
		byte[] commandIdBytes = getResponseCommandId();
		byte[] dataBody = getRealDataBody();

		ByteBuffer responseByteBuffer = ByteBuffer.allocate(dataBody.length + 4);
		responseByteBuffer.put(commandIdBytes);
		// Splitter
		responseByteBuffer.put((byte) 0);
		// Data body length
		responseByteBuffer.put((byte) dataBody.length);
		responseByteBuffer.put(dataBody);
		// No checksum added
		byte[] rawBody = responseByteBuffer.array();

		// Checksum added!
		byte[] checkSumBytes = BinaryUtil.checkSum(rawBody, rawBody.length);
		ByteBuffer checksumAdded = ByteBuffer.allocate(rawBody.length + checkSumBytes.length);
		checksumAdded.put(checkSumBytes);
		checksumAdded.put(rawBody);
		byte[] bytes = checksumAdded.array();

		return bytes;
	}

	public final byte[] getTotalResponseBody() {
		return mtotalResponseBody;
	}

	public final boolean hasMoreFrame() {
		return currentFrame < totalFrames;
	}

	/**
	 * Calls getRealDataBody, so subclass fields must be set first; the header length includes the
	 * 8 header bytes themselves.
	 */
	protected final void initializeAuthResponse() {
		byte[] bodyBytes = getResponseBody();
		// total length = 8 header bytes + body length
		int totalRequestLength = bodyBytes.length + 8;
		byte[] headerBytes = getResponseHeaderWithLength(totalRequestLength);

		this.mtotalResponseBody = BinaryUtil.combineArrays(headerBytes, bodyBytes);
		this.totalFrames = parserTotalFrame(totalRequestLength);
	}

	/**
	 * The counter advances first, so the first call returns bytes 0-19, and for a 45-byte packet
	 * the third call returns bytes 40-44.
	 */
	public final byte[] getNextFrame() {
		currentFrame++;

		int startIndex = (currentFrame - 1) * zalsarel_total_length;
		int endIndex = currentFrame * zalsarel_total_length;
		int totalLength = mtotalResponseBody.length;
		return java.util.Arrays.copyOfRange(mtotalResponseBody, startIndex, Math.min(endIndex, totalLength));
	}

}
