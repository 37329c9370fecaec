/*
 * Holds the values parsed from one scale advertisement: MAC, raw weight and impedance, display and
 * scale status flags, charging fields, a reserved byte and power. A parser fills it through the
 * setters. Readers then use the getters, including getRealWeight and getRealImp, which scale the
 * raw numbers. Its debug text labels every field and turns the flags into words through
 * FlagTranslator.
 */
package com.zalsarel.lib.core.scan.protocal;

import android.content.Context;

import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.scan.parser.FlagTranslator;

public class DTOScaleManafactureV2 extends DTOManafactureBase {
	private static final long serialVersionUID = 1L;

	private String mac;
	/**
	 * Stored raw; getRealWeight divides it by 100.
	 */
	private double weight;
	/**
	 * Stored raw; getRealImp divides it by 10.
	 */
	private float impedance;

	/**
	 * The three display flags are the only ones whose translations need a Context.
	 */
	private int displayWifiFlag;
	private int displayUpgradeFlag;
	private int displayFreshFlag;

	private int scalePairFlag;
	private int scaleConnectFlag;
	private int scaleRecordFlag;
	private int scaleWeightFlag;
	private int scaleModeFlag;
	private int scaleLockedFlag;
	private int scaleImpedianceFlag;

	private int scaleChargeProgress;
	private int scaleChargerPluged;
	private int scaleChargeState;

	private byte reservedByte;
	private int scalePower;

	/**
	 * Public and without accessors, so code both inside and outside the class reads and writes it
	 * directly; it goes into the debug text without any check.
	 */
	public String scaleChargeStatus;

	/**
	 * Builds the text section by section from this object's own getters, with each raw flag
	 * followed by FlagTranslator's description; impedance stays a float here.
	 */
	@Override
	public String getDebugDisplayedString(Context context) {
		StringBuffer sb = new StringBuffer();
		int wifiFlag, upgradeFlag, freshFlag;
		int pairFlag, connectFlag, recordFlag, weightFlag, modeFlag, lockedFlag, impFlag, power;
		int scaleChargedProgressFlag, scaleChargedPluggedFlag, scaleChargedStateFlag;
		double real_weight;
		float v_imp;
		byte reserved_byte;
		java.lang.String mac;

		/* ------------------displayed-------------------- */
		sb.append("Displayed Flag:");

		wifiFlag = getDisplayWifiFlag();
		sb.append("\n\t\t==>wifiFlag:").append(wifiFlag).append(" --- ").append(FlagTranslator.transWifiFlag(context, wifiFlag));

		upgradeFlag = getDisplayUpgradeFlag();
		sb.append("\n\t\t==>upgradeFlag:").append(upgradeFlag).append(" --- ").append(FlagTranslator.transUpgradeFlag(context, upgradeFlag));

		freshFlag = getDisplayFreshFlag();
		sb.append("\n\t\t==>freshFlag:").append(freshFlag).append(" --- ").append(FlagTranslator.transFreshFlag(context, freshFlag));

		/* -------------------scale flag------------------- */
		sb.append("\n\nScale Flag:");

		pairFlag = getScalePairFlag();
		sb.append("\n\t\t==>pairFlag:").append(pairFlag).append(" --- ").append(FlagTranslator.transScalePairFlag(pairFlag));

		connectFlag = getScaleConnectFlag();
		sb.append("\n\t\t==>connectFlag:").append(connectFlag).append(" --- ").append(FlagTranslator.transScaleConnectFlag(connectFlag));

		recordFlag = getScaleRecordFlag();
		sb.append("\n\t\t==>recordFlag:").append(recordFlag).append(" --- ").append(FlagTranslator.transScaleRecordFlag(recordFlag));

		weightFlag = getScaleWeightFlag();
		sb.append("\n\t\t==>weightFlag:").append(weightFlag).append(" --- ").append(FlagTranslator.transScaleWeightFlag(weightFlag));

		modeFlag = getScaleModeFlag();
		sb.append("\n\t\t==>modeFlag:").append(modeFlag).append(" --- ").append(FlagTranslator.transScaleModeFlag(modeFlag));

		lockedFlag = getScaleLockedFlag();
		sb.append("\n\t\t==>lockedFlag:").append(lockedFlag).append(" --- ")
				.append(FlagTranslator.transScaleLockedFlag(lockedFlag));

		impFlag = getScaleImpedianceFlag();
		sb.append("\n\t\t==>impFlag:").append(impFlag).append(" --- ").append(FlagTranslator.transScaleImpFlag(impFlag));

		/* ------------------power------------------ */
		power = getScalePower();
		sb.append("\n\nScale Power==>: ").append(power);

		/* ------------------charging------------------ */
		sb.append("\n\nScale Charge status flag (" + scaleChargeStatus + "):");

		scaleChargedProgressFlag = getScaleChargeProgress();
		sb.append("\n\t\t==>scaleChargeProgress:").append(scaleChargedProgressFlag).append(" --- ")
				.append(FlagTranslator.transScaleChargeProgressFlag(scaleChargedProgressFlag));

		scaleChargedPluggedFlag = getScaleChargerPluged();
		sb.append("\n\t\t==>scaleChargerPluged:").append(scaleChargedPluggedFlag).append(" --- ")
				.append(FlagTranslator.transScaleChargePlugedFlag(scaleChargedPluggedFlag));

		scaleChargedStateFlag = getScaleChargeState();
		sb.append("\n\t\t==>scaleChargeState:").append(scaleChargedStateFlag).append(" --- ")
				.append(FlagTranslator.transScaleChargeStateFlag(scaleChargedStateFlag));

		// Shown first as a signed decimal and then as hex, so 0xFF appears as -1 followed by the
		// hex form.
		reserved_byte = getReservedByte();
		sb.append("\n\t\t==>reservedByte:").append(reserved_byte).append(" --- ")
				.append("0x" + BinaryUtil.byteArrayToHexString(new byte[] { reserved_byte }));

		real_weight = getRealWeight();
		sb.append("\nScale Value==>: ").append(real_weight);

		v_imp = getRealImp();
		sb.append("\nImpediance Value==>: ").append(v_imp);

		mac = getMac();
		sb.append("\n\nMac Address: ").append(mac);

		return sb.toString();
	}

	public int getDisplayFreshFlag() {
		return displayFreshFlag;
	}

	public int getDisplayUpgradeFlag() {
		return displayUpgradeFlag;
	}

	public int getDisplayWifiFlag() {
		return displayWifiFlag;
	}

	public float getImpedance() {
		return impedance;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * Float division by 10: a raw 5123.0 gives 512.3, and the raw field keeps its value.
	 */
	public float getRealImp() {
		return getImpedance() / 10;
	}

	/**
	 * Double division by 100: a raw 6543.0 gives 65.43.
	 */
	public double getRealWeight() {
		return getWeight() / 100;
	}

	public byte getReservedByte() {
		return reservedByte;
	}

	public int getScaleChargeProgress() {
		return scaleChargeProgress;
	}

	public int getScaleChargeState() {
		return scaleChargeState;
	}

	public int getScaleChargerPluged() {
		return scaleChargerPluged;
	}

	public int getScaleConnectFlag() {
		return scaleConnectFlag;
	}

	public int getScaleImpedianceFlag() {
		return scaleImpedianceFlag;
	}

	public int getScaleLockedFlag() {
		return scaleLockedFlag;
	}

	public int getScaleModeFlag() {
		return scaleModeFlag;
	}

	public int getScalePairFlag() {
		return scalePairFlag;
	}

	public int getScalePower() {
		return scalePower;
	}

	public int getScaleRecordFlag() {
		return scaleRecordFlag;
	}

	public int getScaleWeightFlag() {
		return scaleWeightFlag;
	}

	public double getWeight() {
		return weight;
	}

	public void setDisplayFreshFlag(int displayFreshFlag) {
		this.displayFreshFlag = displayFreshFlag;
	}

	public void setDisplayUpgradeFlag(int displayUpgradeFlag) {
		this.displayUpgradeFlag = displayUpgradeFlag;
	}

	public void setDisplayWifiFlag(int displayWifiFlag) {
		this.displayWifiFlag = displayWifiFlag;
	}

	public void setImpedance(float impedance) {
		this.impedance = impedance;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setReservedByte(byte reservedByte) {
		this.reservedByte = reservedByte;
	}

	public void setScaleChargeProgress(int scaleChargeProgress) {
		this.scaleChargeProgress = scaleChargeProgress;
	}

	public void setScaleChargeState(int scaleChargeState) {
		this.scaleChargeState = scaleChargeState;
	}

	public void setScaleChargerPluged(int scaleChargerPluged) {
		this.scaleChargerPluged = scaleChargerPluged;
	}

	public void setScaleConnectFlag(int scaleConnectFlag) {
		this.scaleConnectFlag = scaleConnectFlag;
	}

	public void setScaleImpedianceFlag(int scaleImpedianceFlag) {
		this.scaleImpedianceFlag = scaleImpedianceFlag;
	}

	public void setScaleLockedFlag(int scaleLockedFlag) {
		this.scaleLockedFlag = scaleLockedFlag;
	}

	public void setScaleModeFlag(int scaleModeFlag) {
		this.scaleModeFlag = scaleModeFlag;
	}

	public void setScalePairFlag(int scalePairFlag) {
		this.scalePairFlag = scalePairFlag;
	}

	/**
	 * The parameter is called power but sets scalePower.
	 */
	public void setScalePower(int power) {
		this.scalePower = power;
	}

	public void setScaleRecordFlag(int scaleRecordFlag) {
		this.scaleRecordFlag = scaleRecordFlag;
	}

	public void setScaleWeightFlag(int scaleWeightFlag) {
		this.scaleWeightFlag = scaleWeightFlag;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/**
	 * Delegates to the base reflection dump, which in debug mode lists this class's declared
	 * fields, including the public charge status. Weight and impedance appear as raw values, not
	 * scaled, and a null MAC is left out.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

}
