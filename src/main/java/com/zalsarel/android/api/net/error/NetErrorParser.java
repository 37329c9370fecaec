/*
 * Turns a Volley request failure into one localized user message. parseMessageWithVolleyError
 * checks the error's cause first, then a timeout, then the HTTP status. Only for status 400 does
 * it read the JSON body for an application code, which ErrorCodeParser maps to a string resource.
 * All methods are static and keep no state, and their text comes from TextUtil.trans, so MoSDK's
 * context must be available.
 */
package com.zalsarel.android.api.net.error;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalsarel.android.api.R;
import com.zalsarel.android.api.utils.TextUtil;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalsarel.lib.core.utils.Trace;

import org.apache.http.HttpStatus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NetErrorParser {

	/**
	 * Expects a JSON object whose values each parse as DTOApiError, and returns the code of the
	 * first entry the HashMap iterator yields. With several entries, which one that is depends on
	 * hash order, not on body order. An empty or non-object body, or any other exception, leaves
	 * the result at 0.
	 */
	public static int parseApplicationErrorCode(VolleyError volleyError) {
		int code = 0;
		try {
			if (volleyError != null && volleyError.networkResponse != null
					&& volleyError.networkResponse.data != null) {
				final String jsonString = new String(
						volleyError.networkResponse.data,
						HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
				if (Trace.DEBUG_MODE) {
					Trace.e("Error API Response:" + jsonString);
				}

				final Gson gson = new Gson();
				final Type type = new TypeToken<HashMap<String, DTOApiError>>() {
				}.getType();
				HashMap<String, DTOApiError> dtoError = gson.fromJson(
						jsonString, type);

				Set<String> set = dtoError.keySet();
				Iterator<String> iterator = set.iterator();
				while (iterator.hasNext()) {
					code = dtoError.get(iterator.next()).getCode();
					break;
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return code;
	}

	public static int parseHttpResponseStatusCode(VolleyError volleyError) {
		int statusCode = 0;
		if (volleyError != null && volleyError.networkResponse != null) {
			statusCode = volleyError.networkResponse.statusCode;
		}

		return statusCode;
	}

	private static String parseInvalidResponse(VolleyError volleyError)
			throws Exception {
		if (volleyError == null || volleyError.networkResponse == null) {
			return null;
		}

		// Only statuses 400, 401, 404 and 502 produce text here, and any other status returns
		// null. For 400, a code ErrorCodeParser does not know maps to resource 0 and so to null,
		// not to the generic message.
		switch (volleyError.networkResponse.statusCode) {
		case HttpStatus.SC_BAD_REQUEST:
			final int appErrorCode = NetErrorParser
					.parseApplicationErrorCode(volleyError);
			if (appErrorCode != 0) {
				return TextUtil
						.trans(ErrorCodeParser
								.getI18NMessageResourceWithErrorCode(appErrorCode));
			} else {
				return TextUtil
						.trans(R.string.net_error_message_without_code);
			}
		case HttpStatus.SC_UNAUTHORIZED:
			return TextUtil.trans(R.string.unauthorized_error);
		case 404:
			return TextUtil.trans(R.string.net_error_resouce_not_found);
		case 502:
			return TextUtil.trans(R.string.net_error_service_not_accessable);
		}

		return null;
	}

	public static String parseMessageWithVolleyError(VolleyError volleyError) {
		String message = null;
		try {
			if (volleyError != null && volleyError.getCause() != null) {

				Trace.e("Volley Request Error Caused By: "
						+ volleyError.getCause().getClass().getSimpleName()
						+ ", message: " + volleyError.getMessage());
				volleyError.printStackTrace();
			}

			if (volleyError != null && volleyError.getCause() != null) {
				Throwable cause = volleyError.getCause();
				// Any IOException cause gets this message, with the exception's simple name as the
				// argument, e.g. UnknownHostException becomes UnknownHostError.
				if (cause instanceof IOException) {
					return TextUtil
							.trans(R.string.net_error_host_not_resolved, (cause.getClass().getSimpleName().replace(
									"Exception", "Error")));
				}
			}
			if (volleyError != null
					&& volleyError instanceof TimeoutError) {
				return TextUtil.trans(R.string.net_error_connection_timeout);
			}
			if (volleyError != null
					&& volleyError.networkResponse != null) {
				// The result, null included, is returned directly, so the fallback below is not
				// reached on this path.
				return NetErrorParser.parseInvalidResponse(volleyError);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fall back
		if (null == message) {
			message = TextUtil.trans(R.string.net_error_message_without_code);
		}

		return message;
	}
}
