package com.cyrevo.sdk.cmd;

import java.nio.charset.StandardCharsets;

/**
 * One command of the scale's frame protocol. A frame, either way, is
 * [HEAD, frame length, VERSION, command, result, payload...]; the app sends result 0, and the
 * scale answers a command with a frame of the same command whose result is RESULT_OK on success.
 * Numbers in a payload are big-endian.
 */
public abstract class ACmd {
    public static final byte HEAD = (byte) 0xA5;
    public static final byte VERSION = 0x01;
    public static final byte RESULT_OK = 0x00;
    /** Index of the first payload byte. */
    protected static final int PAYLOAD = 5;

    public String getTAG() {
        return getClass().getSimpleName();
    }

    /** The frame the app writes. */
    public abstract byte[] a2s();

    protected static byte[] frame(int cmd, byte... payload) {
        byte[] frame = new byte[PAYLOAD + payload.length];
        frame[0] = HEAD;
        frame[1] = (byte) frame.length;
        frame[2] = VERSION;
        frame[3] = (byte) cmd;
        frame[4] = 0;
        System.arraycopy(payload, 0, frame, PAYLOAD, payload.length);
        return frame;
    }

    /** Whether values is the scale's answer to cmd and reports success. */
    protected static boolean isOk(byte[] values, byte cmd) {
        return values.length >= PAYLOAD && values[3] == cmd && values[4] == RESULT_OK;
    }

    /** The payload as text (ids, versions). */
    protected static String text(byte[] values) {
        return new String(values, PAYLOAD, values.length - PAYLOAD, StandardCharsets.US_ASCII);
    }

    /** The unsigned 16-bit number at index. */
    protected static int u16(byte[] values, int index) {
        return ((values[index] & 0xFF) << 8) | (values[index + 1] & 0xFF);
    }
}
