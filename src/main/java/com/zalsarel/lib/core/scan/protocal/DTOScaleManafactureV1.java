package com.zalsarel.lib.core.scan.protocal;

import android.content.Context;

import com.zalsarel.lib.core.scan.parser.FlagTranslator;

/**
 * The first ("MO") advertisement: one status flag (0 or 1 idle, 2 weighing, 3 locked), the mode
 * flag, the weight in hundredths of a kg and the impedance in tenths.
 */
public class DTOScaleManafactureV1 extends DTOManafactureBase {
	private static final long serialVersionUID = 1L;

	private int statusFlag;
	private int scaleModeFlag;
	private int weight;
	private int impedance;

	@Override
	public String getDebugDisplayedString(Context context) {
		return "statusFlag:" + statusFlag + "\nmodeFlag:" + scaleModeFlag + " --- "
				+ FlagTranslator.transScaleModeFlag(scaleModeFlag) + "\nweight:" + weight + "\nimpedance:" + impedance;
	}

	public int getStatusFlag() {
		return statusFlag;
	}

	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}

	public int getScaleModeFlag() {
		return scaleModeFlag;
	}

	public void setScaleModeFlag(int scaleModeFlag) {
		this.scaleModeFlag = scaleModeFlag;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getImpedance() {
		return impedance;
	}

	public void setImpedance(int impedance) {
		this.impedance = impedance;
	}
}
