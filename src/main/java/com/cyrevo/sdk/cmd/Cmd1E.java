package com.cyrevo.sdk.cmd;

/**
 * 0x1E: reads the scale's firmware (soft) version; the answer carries it as ASCII.
 */
public class Cmd1E extends ACmd {
    @Override
    public byte[] a2s() {
        return frame(0x1E);
    }

    /** The version, or null when the scale reports a failure. */
    public String s2a(byte[] values, byte cmd) {
        return isOk(values, cmd) ? text(values) : null;
    }
}
