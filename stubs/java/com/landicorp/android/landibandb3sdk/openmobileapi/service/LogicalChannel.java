// Stand-in for the Open Mobile API service's LogicalChannel (not served by any registry): a channel
// number and the answer to the SELECT that opened it.
package com.landicorp.android.landibandb3sdk.openmobileapi.service;

public class LogicalChannel {
    private final int channelNumber;
    private final byte[] selectResponse;

    public LogicalChannel(int channelNumber, byte[] selectResponse) {
        this.channelNumber = channelNumber;
        this.selectResponse = selectResponse;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public byte[] getSelectResponse() {
        return selectResponse;
    }
}
