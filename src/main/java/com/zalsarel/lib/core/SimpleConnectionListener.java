/*
 * Each of the six callbacks has an empty body, so a subclass can override, say, only
 * onReadHistoryData and onConnectError, and the other events are dropped.
 */
package com.zalsarel.lib.core;

import com.zalsarel.lib.core.response.BaseAppResponseV2;
import com.zalsarel.lib.core.response.entity.HistoryRecord;
import com.zalsarel.lib.core.response.entity.ScaleLogEntity;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;

/**
 * A ConnectionCallback that does nothing, so a caller overrides only what it needs.
 */
public class SimpleConnectionListener implements ConnectionCallback {

	/**
	 * Calling super from an override does nothing here, so an override need not call it.
	 */
	@Override
	public void onConnecting(BaseAppResponseV2.ResponseCommandType commandType) {
	}

	@Override
	public void onConnectError(int errorCode) {
	}

	@Override
	public void onRequestCompletely() {
	}

	@Override
	public void onReadVersionData(VersionPowerInfo versionPower) {
	}

	@Override
	public void onReadHistoryData(HistoryRecord history) {
	}

	@Override
	public void onReadScaleLog(ScaleLogEntity scaleLog) {
	}
}
