// Stand-in for the Open Mobile API's Session (not served by any registry): the logical channels
// opened on a reader's secure element.
package com.landicorp.android.landibandb3sdk.openmobileapi;

import com.landicorp.android.landibandb3sdk.openmobileapi.internal.SecureElementChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.LogicalChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Session {
    private final SecureElementChannel channel;
    private final List<Channel> channels = new ArrayList<Channel>();

    Session(SecureElementChannel channel) {
        this.channel = channel;
    }

    /** Opens a channel and selects the applet (the default one for a null AID). */
    public Channel openLogicalChannel(byte[] aid) throws IOException {
        SmartcardError error = new SmartcardError();
        LogicalChannel logical = channel.internalOpenLogicalChannel(aid, (byte) 0, error);
        error.throwIfSet();
        if (logical == null) {
            throw new IOException("no channel");
        }
        Channel opened = new Channel(this, channel, logical);
        channels.add(opened);
        return opened;
    }

    public void close() {
        for (Channel c : new ArrayList<Channel>(channels)) {
            c.close();
        }
    }

    void closed(Channel c) {
        channels.remove(c);
    }
}
