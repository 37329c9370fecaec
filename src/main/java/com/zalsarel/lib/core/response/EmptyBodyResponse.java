package com.zalsarel.lib.core.response;

/**
 * A command to the scale that carries no data: only its command id.
 */
abstract class EmptyBodyResponse extends BaseAppResponseV2 {

	private byte[] commandId;

	EmptyBodyResponse(int high, int low) {
		commandId = new byte[] { (byte) high, (byte) low };
		this.initializeAuthResponse();
	}

	@Override
	public byte[] getRealDataBody() {
		return new byte[] {};
	}

	@Override
	public byte[] getResponseCommandId() {
		return commandId;
	}
}
