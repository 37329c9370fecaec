package com.zalsarel.lib.core.response;

/**
 * Tells the scale to go back to its factory settings.
 */
public class ScaleResetResponse extends EmptyBodyResponse {

	public ScaleResetResponse() {
		super(0x90, 0x50);
	}
}
