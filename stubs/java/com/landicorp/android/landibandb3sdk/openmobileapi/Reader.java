// Stand-in for the Open Mobile API's Reader (not served by any registry): one secure element.
package com.landicorp.android.landibandb3sdk.openmobileapi;

import com.landicorp.android.landibandb3sdk.openmobileapi.internal.SecureElementChannel;

import java.io.IOException;

public class Reader {
    private final SEService service;
    private final SecureElementChannel channel;

    Reader(SEService service, SecureElementChannel channel) {
        this.service = service;
        this.channel = channel;
    }

    public Session openSession() throws IOException {
        if (!service.isConnected()) {
            throw new IOException("service not connected");
        }
        return new Session(channel);
    }
}
