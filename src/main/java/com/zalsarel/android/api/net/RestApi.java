/*
 * Sends requests to the scale maker's cloud through one shared Volley queue that get() builds and
 * starts on its first call. authenticateClient posts the client's id and secret as a JSON body and
 * hands the parsed ClientInfo, or the error, to the callback.
 */
package com.zalsarel.android.api.net;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.gson.JsonObject;
import com.zalsarel.android.api.MoSDK;
import com.zalsarel.android.api.net.dto.ClientInfo;

import java.io.File;

/**
 * The scale maker's cloud. Its address is the setting mosdk.cloud (a base URL ending in "/"),
 * this machine by default.
 */
public class RestApi {

	public interface RequestCallback<T> {
		void onResponseError(int errorCode, String errorMessage);

		void onSuccess(Object url, T response);
	}

	private static RestApi sInstance;

	private RequestQueue mQueue;

	public static RestApi get() {
		if (sInstance == null) {
			// MoSDK.init must run before the first get(), because the queue's disk cache lives in
			// the cache directory of the context it sets.
			sInstance = new RestApi();
			sInstance.mQueue = new RequestQueue(new DiskBasedCache(new File(MoSDK.getContext().getCacheDir(), "mosdk")),
					new BasicNetwork(new HurlStack()));
			// The queue sends nothing until it is started.
			sInstance.mQueue.start();
		}
		return sInstance;
	}

	private static String url(String path) {
		return System.getProperty("mosdk.cloud", "http://localhost:8080/") + path;
	}

	/** Trades the client's id and secret for a client token (ClientInfo). */
	public void authenticateClient(String clientId, String clientSecret, RequestCallback<ClientInfo> callback) {
		JsonObject body = new JsonObject();
		body.addProperty("clientId", clientId);
		body.addProperty("clientSecret", clientSecret);
		GsonRequest<ClientInfo> request = new GsonRequest<ClientInfo>(url("client/authenticate"), body.toString(),
				ClientInfo.class);
		request.setRequestCallback(callback);
		mQueue.add(request);
	}
}
