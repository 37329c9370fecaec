package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.entity.M2ScaleConfiguration;

import java.nio.ByteBuffer;

/**
 * An M2 scale's settings: the weight unit (0 kg, 1 lb) and the time zone in minutes (2 bytes).
 */
public class M2ScaleConfigurationResponse extends BaseAppResponseV2 {

	private M2ScaleConfiguration configuration;

	public M2ScaleConfigurationResponse(M2ScaleConfiguration configuration) {
		this.configuration = configuration;
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		byte unit = (byte) ("LB".equalsIgnoreCase(configuration.getWeightUnit()) ? 1 : 0);
		return ByteBuffer.allocate(3).put(unit).putShort((short) configuration.getTimeZone()).array();
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x91, (byte) 0x20 };
	}
}
