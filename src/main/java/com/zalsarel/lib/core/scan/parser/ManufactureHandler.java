/*
 * Wraps a parsed scale advertisement record and exposes it in two ways: as yes/no checks on some
 * of its status flags, and as a multi-line debug text. The static wrap method is the only way to
 * get an instance, and it stores the given record without copying it, so values later set on the
 * record show up through the handler. Every method reads the record, so one built around null
 * fails on its first call.
 */
package com.zalsarel.lib.core.scan.parser;

import android.content.Context;

import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV2;

/**
 * 包装扫描到设备后解析到足够的数据，为了方便用户获取对应状态的标志~！
 * 
 */
@Deprecated
public class ManufactureHandler {

	/**
	 * Set once in wrap and never reassigned, so the handler shares this record with whoever
	 * created it.
	 */
	private DTOScaleManafactureV2 manufacturer;
	
	public DTOScaleManafactureV2 getManufacturer() {
		return manufacturer;
	}

	/**
	 * Connectable only when the connect flag is exactly 0; any other value, for example 1 or 2,
	 * gives false, which is the opposite sense to the locked and weighing checks below.
	 */
	public boolean isScaleConnectable() {
		return manufacturer.getScaleConnectFlag() == 0;
	}

	/**
	 * 判断是否处于已锁定的状态
	 * 
	 * @return bool 
	 */
	public boolean isWeightLocked() {
		// Only the exact value 1 counts as locked; for example a flag of 2 gives false.
		return manufacturer.getScaleLockedFlag() == 1;
	}

	/**
	 * 是否处于称重状态.
	 * 
	 * @return bool
	 */
	public boolean isWeighting() {
		return manufacturer.getScaleWeightFlag() == 1;
	}

	/**
	 * Kept private so instances come only from wrap.
	 */
	private ManufactureHandler() {}
	
	/**
	 * No null check is made here; a null record is stored as is and only fails later, when a
	 * getter is called on it.
	 */
	public static ManufactureHandler wrap(DTOScaleManafactureV2 manufacturer) {
		ManufactureHandler handler = new ManufactureHandler();
		handler.manufacturer = manufacturer;
		return handler;
	}
	
	/**
	 * Each flag is read from the record and written as its raw number followed by FlagTranslator's
	 * text, section by section; only the three display-flag translators receive the Context.
	 */
	public String toDisplayedDebugString(Context context) {
		StringBuffer sb = new StringBuffer();
		int wifiFlag, upgradeFlag, freshFlag;
		int pairFlag, connectFlag, recordFlag, weightFlag, modeFlag, lockedFlag, impFlag, power;
		int scaleChargedProgressFlag, scaleChargedPluggedFlag, scaleChargedStateFlag;
		double real_weight;
		double v_imp;
		byte reserved_byte;
		java.lang.String mac;

		/*------------------displayed--------------------*/
		sb.append("Displayed Flag:");

		wifiFlag = manufacturer.getDisplayWifiFlag();
		sb.append("\n\t\t==>wifiFlag:").append(wifiFlag).append(" --- ").append(FlagTranslator.transWifiFlag(context, wifiFlag));

		upgradeFlag = manufacturer.getDisplayUpgradeFlag();
		sb.append("\n\t\t==>upgradeFlag:").append(upgradeFlag).append(" --- ").append(FlagTranslator.transUpgradeFlag(context, upgradeFlag));

		freshFlag = manufacturer.getDisplayFreshFlag();
		sb.append("\n\t\t==>freshFlag:").append(freshFlag).append(" --- ").append(FlagTranslator.transFreshFlag(context, freshFlag));

		/*-------------------scale flag-------------------*/
		sb.append("\n\nScale Flag:");

		// The scale-flag translators are called without a Context, unlike the display-flag ones
		// above.
		pairFlag = manufacturer.getScalePairFlag();
		sb.append("\n\t\t==>pairFlag:").append(pairFlag).append(" --- ").append(FlagTranslator.transScalePairFlag(pairFlag));

		connectFlag = manufacturer.getScaleConnectFlag();
		sb.append("\n\t\t==>connectFlag:").append(connectFlag).append(" --- ").append(FlagTranslator.transScaleConnectFlag(connectFlag));

		recordFlag = manufacturer.getScaleRecordFlag();
		sb.append("\n\t\t==>recordFlag:").append(recordFlag).append(" --- ").append(FlagTranslator.transScaleRecordFlag(recordFlag));

		weightFlag = manufacturer.getScaleWeightFlag();
		sb.append("\n\t\t==>weightFlag:").append(weightFlag).append(" --- ").append(FlagTranslator.transScaleWeightFlag(weightFlag));
		
		modeFlag = manufacturer.getScaleModeFlag();
		sb.append("\n\t\t==>modeFlag:").append(modeFlag).append(" --- ").append(FlagTranslator.transScaleModeFlag(modeFlag));

		lockedFlag = manufacturer.getScaleLockedFlag();
		sb.append("\n\t\t==>lockedFlag:").append(lockedFlag).append(" --- ")
				.append(FlagTranslator.transScaleLockedFlag(lockedFlag));

		impFlag = manufacturer.getScaleImpedianceFlag();
		sb.append("\n\t\t==>impFlag:").append(impFlag).append(" --- ").append(FlagTranslator.transScaleImpFlag(impFlag));
		
		/*------------------power------------------*/
		power = manufacturer.getScalePower();
		// Power is appended as a bare number with no translated text.
		sb.append("\n\nScale Power==>: ").append(power);

		/*------------------charging------------------*/
		sb.append("\n\nScale Charge status flag (" + manufacturer.scaleChargeStatus + "):");
		
		scaleChargedProgressFlag = manufacturer.getScaleChargeProgress();
		sb.append("\n\t\t==>scaleChargeProgress:").append(scaleChargedProgressFlag).append(" --- ")
				.append(FlagTranslator.transScaleChargeProgressFlag(scaleChargedProgressFlag));

		scaleChargedPluggedFlag = manufacturer.getScaleChargerPluged();
		sb.append("\n\t\t==>scaleChargerPluged:").append(scaleChargedPluggedFlag).append(" --- ")
				.append(FlagTranslator.transScaleChargePlugedFlag(scaleChargedPluggedFlag));

		scaleChargedStateFlag = manufacturer.getScaleChargeState();
		sb.append("\n\t\t==>scaleChargeState:").append(scaleChargedStateFlag).append(" --- ")
				.append(FlagTranslator.transScaleChargeStateFlag(scaleChargedStateFlag));

		// The byte is printed as a signed decimal and then as hex, so a stored 0xFF shows as -1 in
		// the first part.
		reserved_byte = manufacturer.getReservedByte();
		sb.append("\n\t\t==>reservedByte:").append(reserved_byte).append(" --- ")
				.append("0x" + BinaryUtil.byteArrayToHexString(new byte[] { reserved_byte }));

		// The scaled weight, the stored raw value divided by 100: a raw 6543 appears as 65.43.
		real_weight = manufacturer.getRealWeight();
		sb.append("\nScale Value==>: ").append(real_weight);

		// The float impedance divided by 10 and widened to double here: a raw 5123 appears as
		// about 512.3.
		v_imp = manufacturer.getRealImp();
		sb.append("\nImpediance Value==>: ").append(v_imp);

		mac = manufacturer.getMac();
		sb.append("\n\nMac Address: ").append(mac);

		return sb.toString();
	}
}
