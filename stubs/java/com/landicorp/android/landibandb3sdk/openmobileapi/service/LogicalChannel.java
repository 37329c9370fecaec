// Stand-in for the Open Mobile API service's LogicalChannel (not served by any registry): the
// number of a channel opened on the secure element (the answer to the SELECT that opened it is not
// kept).
package com.landicorp.android.landibandb3sdk.openmobileapi.service;

public class LogicalChannel {
    private final int channelNumber;

    public LogicalChannel(int channelNumber, byte[] selectResponse) {
        this.channelNumber = channelNumber;
    }

    public int getChannelNumber() {
        return channelNumber;
    }
}
