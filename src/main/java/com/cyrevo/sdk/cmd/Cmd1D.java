package com.cyrevo.sdk.cmd;

/**
 * 0x1D: reads the scale's hardware id; the answer carries it as ASCII.
 */
public class Cmd1D extends ACmd {
    @Override
    public byte[] a2s() {
        return frame(0x1D);
    }

    /** The id, or defaultId when the scale reports a failure. */
    public String s2a(byte[] values, String defaultId) {
        return isOk(values, (byte) 0x1D) ? text(values) : defaultId;
    }
}
