/*
 * Keeps a client access token cached in preferences under "client_info" and fetches a new one from
 * the cloud when it is missing or out of date. checkClientToken calls the listener at once if the
 * stored ClientInfo has a valid, current token. Otherwise it calls RestApi.authenticateClient, and
 * on success it stores the returned ClientInfo before calling onTokenAvailable. Failures reach
 * onTokenInvalid, which does nothing unless a subclass overrides it.
 */
package com.zalsarel.android.api.net;

import com.zalsarel.android.api.net.dto.ClientInfo;
import com.zalsarel.android.api.utils.PrefAccessor;
import com.zalsarel.android.api.utils.TextUtil;
import com.zalsarel.lib.core.utils.Trace;

public class ClientTokenManager {

    public static final String SESSION_KEY_CLIENT_INFO = "client_info";

    public static void checkClientToken(String clientId, String clientSecret,
            OnClientTokenExpirationListener listener) {
        if (isClientTokenAvailable()) {
            listener.onTokenAvailable();
        } else {
            requestClientTokenFromCloud(clientId, clientSecret, listener);
        }
    }

    private static ClientInfo getClientInfo() {
        Object object = PrefAccessor.getInstance().getObject(SESSION_KEY_CLIENT_INFO);
        // The cast assumes the stored object is a ClientInfo; any other stored type would throw
        // ClassCastException.
        return (ClientInfo) object;
    }

    public static String getClientToken() {
        ClientInfo info = getClientInfo();
        return info != null ? info.getAccessToken() : null;
    }

    private static boolean isClientTokenAvailable() {
        ClientInfo info = getClientInfo();
        // The token counts as usable only when info exists, TextUtil.isValidate accepts the token,
        // and ClientInfo does not report itself out of date.
        return (info != null && TextUtil.isValidate(info.getAccessToken()) && !info.isOutOfDate());
    }

    private static void requestClientTokenFromCloud(String clientId, String clientSecret,
            final OnClientTokenExpirationListener listener) {
        Trace.d("requestDeviceToken......");
        RestApi.get().authenticateClient(clientId, clientSecret,
                new RestApi.RequestCallback<ClientInfo>() {

                    @Override
                    public void onResponseError(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onTokenInvalid(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(Object url, ClientInfo info) {
                        // The info is saved before the listener is notified, so getClientToken
                        // already returns the new token inside onTokenAvailable.
                        saveClientInfo(info);
                        Trace.i("Read client token success and saved");
                        if (listener != null) {
                            listener.onTokenAvailable();
                        }
                    }
                });
    }

    private static void saveClientInfo(ClientInfo info) {
        PrefAccessor.getInstance().saveObject(SESSION_KEY_CLIENT_INFO, info);
    }

    /**
     * Subclasses must implement only onTokenAvailable; onTokenInvalid has an empty default body.
     */
    public static abstract class OnClientTokenExpirationListener {
        public void onTokenInvalid(int errorCode, String errorMessage) {
        };

        public abstract void onTokenAvailable();
    }
}
