// Stand-in for the Open Mobile API's Channel (not served by any registry): APDUs to the applet
// selected on one logical channel.
package com.landicorp.android.landibandb3sdk.openmobileapi;

import com.landicorp.android.landibandb3sdk.openmobileapi.internal.SecureElementChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.LogicalChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardError;

import java.io.IOException;

public class Channel {
    private final Session session;
    private final SecureElementChannel channel;
    private final LogicalChannel logical;
    private boolean closed;

    Channel(Session session, SecureElementChannel channel, LogicalChannel logical) {
        this.session = session;
        this.channel = channel;
        this.logical = logical;
    }

    public byte[] transmit(byte[] command) throws IOException {
        // After close, this stub throws IOException, where the Open Mobile API's Channel.transmit
        // throws IllegalStateException.
        if (closed) {
            throw new IOException("channel closed");
        }
        SmartcardError error = new SmartcardError();
        byte[] response = channel.transmit(command, error);
        error.throwIfSet();
        return response;
    }

    public void close() {
        if (!closed) {
            closed = true;
            channel.internalCloseLogicalChannel(logical.getChannelNumber(), new SmartcardError());
            session.closed(this);
        }
    }
}
