/*
 * Creates an SEService whose connection callback hands the connected service to the caller's
 * SEServiceCreateCallBack. The callback is kept in a static field until either connection event
 * arrives.
 */
package com.landicorp.android.landibandb3sdk.openmobileapi;

import android.content.Context;

public class LDSEServiceFactory {
	
	private static SEService.ConnectionCallback serviceCallback;

	public static SEService newInstance(Context context, final SEServiceCreateCallBack callback) {

        serviceCallback = new SEService.ConnectionCallback() {
			@Override
			public void onServiceConnected(SEService seService) {
                // Clearing the static field drops the callback once a result arrives, and each
                // newInstance call overwrites it.
                serviceCallback = null;
				callback.serviceConnected(seService);
			}

			@Override
			public void onServiceDisconnected() {
                serviceCallback = null;
			}
		};

		return new SEService(context,serviceCallback);
	} 
}
