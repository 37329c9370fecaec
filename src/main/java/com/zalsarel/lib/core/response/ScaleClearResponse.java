/*
 * Builds the scale-clear response, command 0x90 0x70, whose one-byte body is 1 for true and 0 for
 * false.
 */
package com.zalsarel.lib.core.response;

public class ScaleClearResponse extends BaseAppResponseV2 {
	private byte switchFlag = 0x1;

	public ScaleClearResponse(boolean flag) {
		switchFlag = flag ? (byte) 1 : 0;
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return new byte[] { switchFlag };
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x90, (byte) 0x70 };
	}

}
