/*
 * Builds the 0x1C frame whose ASCII payload is the new hardware id, and checks the scale's answer
 * for success.
 */
package com.cyrevo.sdk.cmd;

import java.nio.charset.StandardCharsets;

/**
 * 0x1C: sets the scale's hardware id (ASCII).
 */
public class Cmd1C extends ACmd {
    private String id = "";

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public byte[] a2s() {
        return frame(0x1C, id.getBytes(StandardCharsets.US_ASCII));
    }

    public boolean s2a(byte[] values, byte cmd) {
        return isOk(values, cmd);
    }
}
