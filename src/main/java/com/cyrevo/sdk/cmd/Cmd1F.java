package com.cyrevo.sdk.cmd;

/**
 * 0x1F: resets the scale's hardware id to its factory id.
 */
public class Cmd1F extends ACmd {
    @Override
    public byte[] a2s() {
        return frame(0x1F);
    }

    public boolean s2a(byte[] values, byte cmd) {
        return isOk(values, cmd);
    }
}
