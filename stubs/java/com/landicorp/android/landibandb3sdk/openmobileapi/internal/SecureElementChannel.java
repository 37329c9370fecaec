// Stand-in for the Open Mobile API's terminal interface (not served by any registry): what a
// secure element must do for the service; SecureElementChannelImpl does it for the band's SE.
package com.landicorp.android.landibandb3sdk.openmobileapi.internal;

import com.landicorp.android.landibandb3sdk.openmobileapi.service.LogicalChannel;
import com.landicorp.android.landibandb3sdk.openmobileapi.service.SmartcardError;

public interface SecureElementChannel {
    LogicalChannel internalOpenLogicalChannel(byte[] aid, byte p2, SmartcardError error);

    void internalCloseLogicalChannel(int channelNumber, SmartcardError error);

    byte[] internalExchange(int channelNumber, String aid, byte[] command, SmartcardError error);

    byte[] transmit(byte[] command, SmartcardError error);

    byte[] getAtr();

    boolean isConnected();

    void openService();

    void closeService();

    byte[] powerOn();

    void powerOff();
}
