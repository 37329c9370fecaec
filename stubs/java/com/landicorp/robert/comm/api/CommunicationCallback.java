// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): the events a link reports to the one who sent data over it.
package com.landicorp.robert.comm.api;

public interface CommunicationCallback {
    void onSendOK();

    void onReceive(byte[] data);

    void onTimeout();

    void onProgress(byte[] data);

    void onError(int code, String description);
}
