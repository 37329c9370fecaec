package com.zalsarel.lib.core.response;

/**
 * Tells the scale to start its firmware update over the air.
 */
public class ScaleFOAResponse extends EmptyBodyResponse {

	public ScaleFOAResponse() {
		super(0x90, 0x20);
	}
}
