/*
 * Events of one GATT session: the command type being connected for, errors as integer codes, the
 * data read back (version and power, history records, log pieces) and a completion signal.
 */
package com.zalsarel.lib.core;

import com.zalsarel.lib.core.response.BaseAppResponseV2;
import com.zalsarel.lib.core.response.entity.HistoryRecord;
import com.zalsarel.lib.core.response.entity.ScaleLogEntity;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;

/**
 * What IntentServiceCompat reports of one GATT session, from its worker thread.
 */
public interface ConnectionCallback {

	void onConnecting(BaseAppResponseV2.ResponseCommandType commandType);

	void onConnectError(int errorCode);

	void onRequestCompletely();

	void onReadVersionData(VersionPowerInfo versionPower);

	void onReadHistoryData(HistoryRecord history);

	void onReadScaleLog(ScaleLogEntity scaleLog);
}
