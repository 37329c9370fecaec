// Stand-in for the Open Mobile API's SEService (not served by any registry): the secure element
// service of the band, whose one reader is the band's SE reached through SecureElementChannelImpl.
package com.landicorp.android.landibandb3sdk.openmobileapi;

import android.content.Context;

import com.landicorp.android.landibandb3sdk.openmobileapi.internal.SecureElementChannel;

public class SEService {

    public interface ConnectionCallback {
        void onServiceConnected(SEService service);

        void onServiceDisconnected();
    }

    private final SecureElementChannelImpl channel;
    private boolean connected;

    public SEService(Context context, final ConnectionCallback callback) {
        channel = new SecureElementChannelImpl(context, new SecureElementChannelImpl.ChannelListener() {
            @Override
            public void onConnected(SecureElementChannel c) {
                connected = true;
                callback.onServiceConnected(SEService.this);
            }

            @Override
            public void onDisconnected() {
                connected = false;
                callback.onServiceDisconnected();
            }
        });
        channel.openService();
    }

    public boolean isConnected() {
        return connected;
    }

    public Reader[] getReaders() {
        return new Reader[] { new Reader(this, channel) };
    }
}
