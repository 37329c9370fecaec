package com.zalsarel.lib.core.response.entity;

import java.io.Serializable;

/**
 * One weighing that the scale kept while no phone was near. dataSequence counts the records still
 * to come after it; 0 is the last.
 */
public class HistoryRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte dataSequence;
	private long time;
	private double weight;
	private float impedance;

	public HistoryRecord(byte dataSequence, long time, double weight, float impedance) {
		this.dataSequence = dataSequence;
		this.time = time;
		this.weight = weight;
		this.impedance = impedance;
	}

	public byte getDataSequence() {
		return dataSequence;
	}

	/** Seconds since 1970 (UTC). */
	public long getTime() {
		return time;
	}

	public double getWeight() {
		return weight;
	}

	public float getImpedance() {
		return impedance;
	}

	@Override
	public String toString() {
		return "HistoryRecord [dataSequence=" + dataSequence + ", time=" + time + ", weight=" + weight
				+ ", impedance=" + impedance + "]";
	}
}
