package com.cyrevo.sdk.cmd;

/**
 * 0x22: the scale says a weighing is over; the app acknowledges it.
 */
public class Cmd22 extends ACmd {
    @Override
    public byte[] a2s() {
        return frame(0x22);
    }
}
