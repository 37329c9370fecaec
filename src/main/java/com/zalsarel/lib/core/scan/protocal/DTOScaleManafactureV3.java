/*
 * Holds one set of device readings: network configuration and upgrade flags, a mode flag with BFP
 * and BMI values, status flags, power, charge details, raw weight and impedance, a reserved byte
 * and a MAC string. Values enter only through the setters, filled in by whatever parses the device
 * data, and are read back through the getters. Weight and impedance are stored as raw scaled
 * numbers and are converted on read by getRealWeight and getRealImp. getDebugDisplayedString reads
 * every field in a fixed order and builds a multi-line text dump, pairing each numeric flag with
 * the text that FlagTranslator returns for it.
 */
package com.zalsarel.lib.core.scan.protocal;

import android.content.Context;

import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.scan.parser.FlagTranslator;

/**
 * Every field stays zero, false or null until its setter runs, so a partly filled record dumps
 * zeros and "null" rather than failing.
 */
public class DTOScaleManafactureV3 extends DTOManafactureBase {

	private static final long serialVersionUID = 1L;

	// ====== For Wifi/BLE ======
	private int scaleWifiConfigFlag;

	private int scaleWifiUpgradeFlag;

	private int scaleBleUpgradeFlag;

	private boolean isWechatMode;

	private float bmiForWechat;

	private float bfpForWechat;

	// ===== For Weight =====
	private int scalePower;

	private int scaleConnectFlag;

	private int scalePairFlag;

	private int scaleRecordFlag;

	private int scaleWeightFlag;

	private int scaleModeFlag;

	private int scaleLockedFlag;

	private int scaleImpedianceFlag;

	// ===== For charge =====
	public String scaleChargeStatus;

	private int scaleChargeProgress;

	private int scaleChargerPluged;

	private int scaleChargeState;

	// ===== For body weight and impediance =====
	private double weight;

	/**
	 * Raw impedance in tenths, as set. Read it through getRealImp for the scaled value.
	 */
	private float impedance;

	/**
	 * A signed Java byte, so stored values from 0x80 to 0xFF read back as negative numbers.
	 */
	private byte reservedByte;

	// ===== For mac address =====
	private String mac;

	public float getBfpForWechat() {
		return bfpForWechat;
	}

	public float getBmiForWechat() {
		return bmiForWechat;
	}

	@Override
	public String getDebugDisplayedString(Context context) {
		// Sections are separated by the doubled line breaks, and the whole dump is returned as one
		// string.
		StringBuffer str = new StringBuffer();

		str.append("Wifi Flag:");
		int wifiFlag = getScaleWifiConfigFlag();
		// Each flag line has the form " ==>name:value --- text", where the text comes from the
		// matching FlagTranslator method. The network-related translators take the Context; the
		// status translators below do not.
		str.append("\n ==>wifiFlag:").append(wifiFlag).append(" --- ").append(FlagTranslator.transWifiFlag(context, wifiFlag));

		int wifiUpgradeFlag = getScaleWifiUpgradeFlag();
		str.append("\n ==>wifiUpgradeFlag:").append(wifiUpgradeFlag).append(" --- ").append(FlagTranslator.transWifiUpgradeFlag(context, wifiUpgradeFlag));

		int bleUpgradeFlag = getScaleBleUpgradeFlag();
		str.append("\n ==>bleUpgradeFlag:").append(bleUpgradeFlag).append(" --- ").append(FlagTranslator.transBLEUpgradeFlag(context, bleUpgradeFlag));

		boolean rawMeasurement = isWechatMode();
		// Printed as YES or NO. The BFP and BMI lines that follow are printed whether or not this
		// mode is on.
		str.append("\n ==>WechatMode(BFP/BMI): ").append(rawMeasurement ? "YES" : "NO");
		str.append("\n ==>BFPForWechat: " + getBfpForWechat());
		str.append("\n ==>BmiForWechat: " + getBmiForWechat());

		str.append("\n\nScale Status Flag:");

		int pairFlag = getScalePairFlag();
		str.append("\n ==>pairFlag:").append(pairFlag).append(" --- ").append(FlagTranslator.transScalePairFlag(pairFlag));

		int connectFlag = getScaleConnectFlag();
		str.append("\n ==>connectFlag:").append(connectFlag).append(" --- ").append(FlagTranslator.transScaleConnectFlag(connectFlag));

		int recordFlag = getScaleRecordFlag();
		str.append("\n ==>recordFlag:").append(recordFlag).append(" --- ").append(FlagTranslator.transScaleRecordFlag(recordFlag));

		int weightFlag = getScaleWeightFlag();
		str.append("\n ==>weightFlag:").append(weightFlag).append(" --- ").append(FlagTranslator.transScaleWeightFlag(weightFlag));

		int modeFlag = getScaleModeFlag();
		str.append("\n ==>modeFlag:").append(modeFlag).append(" --- ").append(FlagTranslator.transScaleModeFlag(modeFlag));

		int lockedFlag = getScaleLockedFlag();
		str.append("\n ==>lockedFlag:").append(lockedFlag).append(" --- ").append(FlagTranslator.transScaleLockedFlag(lockedFlag));

		int impFlag = getScaleImpedianceFlag();
		str.append("\n ==>impFlag:").append(impFlag).append(" --- ").append(FlagTranslator.transScaleImpFlag(impFlag));

		int power = getScalePower();
		// Power is printed as a bare number with no translated text.
		str.append("\n\nScale Power==>: ").append(power);

		// Reads the public field directly. String concatenation prints "null" when no status was
		// set.
		str.append("\n\nScale Charge status flag (" + scaleChargeStatus + "):");

		int chargeProgress = getScaleChargeProgress();
		str.append("\n ==>scaleChargeProgress:").append(chargeProgress).append(" --- ").append(
		        FlagTranslator.transScaleChargeProgressFlag(chargeProgress));
		int chargePluged = getScaleChargerPluged();
		str.append("\n ==>scaleChargerPluged:").append(chargePluged).append(" --- ").append(FlagTranslator.transScaleChargePlugedFlag(chargePluged));
		int chargeState = getScaleChargeState();
		str.append("\n ==>scaleChargeState:").append(chargeState).append(" --- ").append(FlagTranslator.transScaleChargeStateFlag(chargeState));

		byte reservedByte = getReservedByte();
		// The byte is wrapped in a one-element array for the array-based hex formatter. The
		// decimal value before it prints signed, so a byte of 0xF0 appears as -16.
		str.append("\n ==>reservedByte:").append(reservedByte).append(" --- ").append("0x" + BinaryUtil.byteArrayToHexString(new byte[] { reservedByte }));

		// The scaled values are printed, not the raw ones: a raw weight of 6520 shows as 65.2, and
		// a raw impedance of 5003 shows as about 500.3.
		double realWeight = getRealWeight();
		str.append("\n Scale Value==>: ").append(realWeight);
		float realImp = getRealImp();
		str.append("\n Impediance Value==>: ").append(realImp);

		String mac = getMac();
		// StringBuffer.append writes "null" when no MAC was set.
		str.append("\n\n Mac Address: ").append(mac);

		return str.toString();
	}

	public float getImpedance() {
		return impedance;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * Floating-point division keeps the fraction. For example, a raw value of 5003 gives about
	 * 500.3.
	 */
	public float getRealImp() {

		// raw value is in units of 0.1
		return getImpedance() / 10f;
	}

	/**
	 * A raw value of 6520 gives 65.2. A weight that was already in display units would come out a
	 * hundred times too small here.
	 */
	public double getRealWeight() {

		// raw value is in units of 0.01
		return getWeight() / 100d;
	}

	public byte getReservedByte() {
		return reservedByte;
	}

	public int getScaleBleUpgradeFlag() {
		return scaleBleUpgradeFlag;
	}

	public int getScaleChargeProgress() {
		return scaleChargeProgress;
	}

	public int getScaleChargeState() {
		return scaleChargeState;
	}

	public String getScaleChargeStatus() {
		return scaleChargeStatus;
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

	public int getScaleWifiConfigFlag() {
		return scaleWifiConfigFlag;
	}

	public int getScaleWifiUpgradeFlag() {
		return scaleWifiUpgradeFlag;
	}

	public double getWeight() {
		return weight;
	}

	public boolean isWechatMode() {
		return isWechatMode;
	}

	public void setBfpForWechat(float bfpForWechat) {
		this.bfpForWechat = bfpForWechat;
	}

	public void setBmiForWechat(float bmiForWechat) {
		this.bmiForWechat = bmiForWechat;
	}

	/**
	 * Expects the raw tenths value, because getRealImp does the scaling on read.
	 */
	public void setImpedance(float impedance) {
		this.impedance = impedance;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setReservedByte(byte reservedByte) {
		this.reservedByte = reservedByte;
	}

	public void setScaleBleUpgradeFlag(int scaleBleUpgradeFlag) {
		this.scaleBleUpgradeFlag = scaleBleUpgradeFlag;
	}

	public void setScaleChargeProgress(int scaleChargeProgress) {
		this.scaleChargeProgress = scaleChargeProgress;
	}

	public void setScaleChargeState(int scaleChargeState) {
		this.scaleChargeState = scaleChargeState;
	}

	/**
	 * Writes the same public field that other code can also read or assign directly.
	 */
	public void setScaleChargeStatus(String scaleChargeStatus) {
		this.scaleChargeStatus = scaleChargeStatus;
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

	public void setScalePower(int scalePower) {
		this.scalePower = scalePower;
	}

	public void setScaleRecordFlag(int scaleRecordFlag) {
		this.scaleRecordFlag = scaleRecordFlag;
	}

	public void setScaleWeightFlag(int scaleWeightFlag) {
		this.scaleWeightFlag = scaleWeightFlag;
	}

	public void setScaleWifiConfigFlag(int scaleWifiConfigFlag) {
		this.scaleWifiConfigFlag = scaleWifiConfigFlag;
	}

	public void setScaleWifiUpgradeFlag(int scaleWifiUpgradeFlag) {
		this.scaleWifiUpgradeFlag = scaleWifiUpgradeFlag;
	}

	public void setWechatMode(boolean isWechatMode) {
		this.isWechatMode = isWechatMode;
	}

	/**
	 * Expects the raw hundredths value, because getRealWeight divides by 100 on read.
	 */
	public void setWeight(double weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		// Adds none of this class's fields; the result is whatever the base class produces. Use
		// getDebugDisplayedString to see these values.
		return super.toString();
	}

}
