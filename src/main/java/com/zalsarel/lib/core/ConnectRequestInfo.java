/*
 * Describes one connection request to a scale: target device, response command type, Wi-Fi
 * credentials, display and M2 settings, auto-zero flag, hardware and software version data, and a
 * retry counter. Instances come from the no-argument constructor, the two-argument constructor, or
 * the nested Builder. Fields can also be changed later through setters. The Builder copies every
 * field except the retry count, so a built request always starts at 0 retries. The caller advances
 * the counter with setRetryTimes and asks shouldProceedRetry whether another attempt is allowed.
 */
package com.zalsarel.lib.core;

import com.zalsarel.lib.core.entity.DisplayConfig;
import com.zalsarel.lib.core.entity.M2ScaleConfiguration;
import com.zalsarel.lib.core.response.BaseAppResponseV2;

import java.io.Serializable;

public class ConnectRequestInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int FIXED_RETRY_TIMES = 5;
	private BaseAppResponseV2.ResponseCommandType mCommandType;
	private String mTargetDevice;
	/**
	 * Slot 0 holds the SSID and slot 1 the password, as written by setWifiParameter.
	 */
	private String[] mWifiParameter = new String[2];
	private DisplayConfig mDisplayConfigParameter;
	private boolean autoZero;
	private byte hardWareHighVersion;
	private byte hardWareLowVersion;
	private byte[] swVersion;
	private M2ScaleConfiguration m2ScaleConfiguration;
	/** 如果为微信模式，则连接上服务的UUID是微信的 */
	private boolean isWechatModeServiceUUID = false;
	private int mRetryTimes = 0;
	private int hwVersion;
	
	public ConnectRequestInfo() {
		
	}
	
	/**
	 * Arrays are copied by reference. The Wi-Fi array is therefore shared with the builder, and a
	 * later setWifiParameter writes into that same array.
	 */
	public ConnectRequestInfo(Builder builder) {
		mTargetDevice = builder.mTargetDevice;
		mCommandType = builder.mCommandType;
		mWifiParameter = builder.mWifiParameter;
		mDisplayConfigParameter = builder.mDisplayConfigParameter;
		m2ScaleConfiguration = builder.m2ScaleConfiguration;
		autoZero = builder.autoZero;
		hardWareHighVersion = builder.hardWareHighVersion;
		hardWareLowVersion = builder.hardWareLowVersion;
		hwVersion = builder.hwVersion;
		swVersion = builder.swVersion;
		isWechatModeServiceUUID = builder.isWechatModeServiceUUID;
	}
	
	/**
	 * Every field not passed here keeps its default: null objects, zero versions, auto-zero off,
	 * and an empty two-slot Wi-Fi array.
	 */
	public ConnectRequestInfo(String targetDevice, BaseAppResponseV2.ResponseCommandType responseCommandType) {
		this.mTargetDevice = targetDevice;
		this.mCommandType = responseCommandType;
	}

	public BaseAppResponseV2.ResponseCommandType getCommandType() {
		return mCommandType;
	}

	public DisplayConfig getDisplayConfigParameter() {
		return mDisplayConfigParameter;
	}

	public byte getHardWareHighVersion() {
		return hardWareHighVersion;
	}

	public byte getHardWareLowVersion() {
		return hardWareLowVersion;
	}

	public int getHwVersion() {
		return hwVersion;
	}

	public M2ScaleConfiguration getM2ScaleConfiguration() {
		return m2ScaleConfiguration;
	}
	
	public int getRetryTimes() {
		return mRetryTimes;
	}

	public byte[] getSwVersion() {
		return swVersion;
	}

	public String getTargetDevice() {
		return mTargetDevice;
	}

	public String[] getWifiParameter() {
		return mWifiParameter;
	}

	public boolean isAutoZero() {
		return autoZero;
	}

	public boolean isWechatModeServiceUUID() {
		return isWechatModeServiceUUID;
	}

	/**
	 * Check if this connection request is matching target device
	 */
	public boolean matchTarget(String targetDevice) {
		// Returns false when no target is set; a null argument also gives false, because
		// String.equalsIgnoreCase(null) returns false.
		return mTargetDevice != null && mTargetDevice.equalsIgnoreCase(targetDevice);
	}

	public void setAutoZeroParameter(boolean isOpen) {
		autoZero = isOpen;
	}
	
	public void setCommandType(BaseAppResponseV2.ResponseCommandType commandType) {
		mCommandType = commandType;
	}
	
	public void setDisplayConfigParameter(DisplayConfig display) {
		mDisplayConfigParameter = display;
	}

	public void setHardWareHighVersion(byte hardWareHighVersion) {
		this.hardWareHighVersion = hardWareHighVersion;
	}

	public void setHardWareLowVersion(byte hardWareLowVersion) {
		this.hardWareLowVersion = hardWareLowVersion;
	}

	public void setHwVersion(int hwVersion) {
		this.hwVersion = hwVersion;
	}

	public void setM2ScaleConfiguration(M2ScaleConfiguration m2ScaleConfiguration) {
		this.m2ScaleConfiguration = m2ScaleConfiguration;
	}
	
	public void setRetryTimes(int retryTimes) {
		mRetryTimes = retryTimes;
	}
	
	public void setSwVersion(byte[] swVersion) {
		this.swVersion = swVersion;
	}

	public void setTargetDevice(String targetDevice) {
		mTargetDevice = targetDevice;
	}
	
	/**
	 * Marking current M2 scale is a wechat equipment, if it was marked the connection
	 * will scan wechat serviced UUID
	 */
	public void setWechatModeServiceUUID(boolean isWechatModeServiceUUID) {
		this.isWechatModeServiceUUID = isWechatModeServiceUUID;
	}
	
	/**
	 * Writes into the existing array. If the builder supplied null or an array shorter than two,
	 * this throws instead of resizing.
	 */
	public void setWifiParameter(String ssid, String pwd) {
		this.mWifiParameter[0] = ssid;
		this.mWifiParameter[1] = pwd;
	}
	
	/**
	 * The comparison is inclusive, so counts 0 through 5 return true and 6 is the first to return
	 * false. Set retry counts 0..5 therefore allow six attempts in all.
	 */
	public boolean shouldProceedRetry() {
		if (mRetryTimes <= FIXED_RETRY_TIMES)
			return true;
		return false;
	}
	
	/**
	 * Fluent setters return the same builder so calls chain. build can be called more than once,
	 * but each result shares the builder's array references.
	 */
	public static class Builder {
		private BaseAppResponseV2.ResponseCommandType mCommandType;
		private String mTargetDevice;
		private String[] mWifiParameter = new String[2];
		private DisplayConfig mDisplayConfigParameter;
		private boolean autoZero;
		private byte hardWareHighVersion;
		private byte hardWareLowVersion;
		private byte[] swVersion;
		private int hwVersion;
		private M2ScaleConfiguration m2ScaleConfiguration;
		/** 如果为微信模式，则连接上服务的UUID是微信的 */
		private boolean isWechatModeServiceUUID = false;
		
		public Builder() {
			
		}
		
		public Builder(String targetDevice, BaseAppResponseV2.ResponseCommandType responseCommandType) {
			this.mTargetDevice = targetDevice;
			this.mCommandType = responseCommandType;
		}
		
		public ConnectRequestInfo build() {
			return new ConnectRequestInfo(this);
		}

		public Builder setAutoZero(boolean autoZero) {
			this.autoZero = autoZero;
			return this;
		}

		public Builder setHardWareHighVersion(byte hardWareHighVersion) {
			this.hardWareHighVersion = hardWareHighVersion;
			return this;
		}

		public Builder setHardWareLowVersion(byte hardWareLowVersion) {
			this.hardWareLowVersion = hardWareLowVersion;
			return this;
		}

		public Builder setHwVersion(int hwVersion) {
			this.hwVersion = hwVersion;
			return this;
		}

		public Builder setM2ScaleConfiguration(M2ScaleConfiguration m2ScaleConfiguration) {
			this.m2ScaleConfiguration = m2ScaleConfiguration;
			return this;
		}

		public Builder setSwVersion(byte[] swVersion) {
			this.swVersion = swVersion;
			return this;
		}

		public Builder setWechatModeServiceUUID(boolean isWechatModeServiceUUID) {
			this.isWechatModeServiceUUID = isWechatModeServiceUUID;
			return this;
		}

		public Builder setmCommandType(BaseAppResponseV2.ResponseCommandType mCommandType) {
			this.mCommandType = mCommandType;
			return this;
		}

		public Builder setmDisplayConfigParameter(DisplayConfig mDisplayConfigParameter) {
			this.mDisplayConfigParameter = mDisplayConfigParameter;
			return this;
		}

		public Builder setmTargetDevice(String mTargetDevice) {
			this.mTargetDevice = mTargetDevice;
			return this;
		}

		/**
		 * The array is stored as given, with no length check; ConnectRequestInfo.setWifiParameter
		 * later expects at least two slots.
		 */
		public Builder setmWifiParameter(String[] mWifiParameter) {
			this.mWifiParameter = mWifiParameter;
			return this;
		}
		
	}
}
