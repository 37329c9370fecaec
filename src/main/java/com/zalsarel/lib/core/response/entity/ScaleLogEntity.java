package com.zalsarel.lib.core.response.entity;

import java.io.Serializable;

/**
 * One piece of the scale's log; dataSequence counts the pieces still to come, 0 is the last.
 */
public class ScaleLogEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte dataSequence;
	private String logContent;

	public ScaleLogEntity(byte dataSequence, String logContent) {
		this.dataSequence = dataSequence;
		this.logContent = logContent;
	}

	public byte getDataSequence() {
		return dataSequence;
	}

	public String getLogContent() {
		return logContent;
	}

	@Override
	public String toString() {
		return "ScaleLogEntity [dataSequence=" + dataSequence + ", logContent=" + logContent + "]";
	}
}
