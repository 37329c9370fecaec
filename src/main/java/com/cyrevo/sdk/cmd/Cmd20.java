package com.cyrevo.sdk.cmd;

/**
 * 0x20: a weight the scale notifies while someone stands on it; payload [stable (1) or not (0),
 * weight in 10 g (2 bytes)]. The app acknowledges each.
 */
public class Cmd20 extends ACmd {
    public static class Cmd20Values {
        public boolean stableFlag;
        /** kg */
        public float weight;
    }

    /** The acknowledgement. */
    @Override
    public byte[] a2s() {
        return frame(0x20);
    }

    public void s2a(byte[] values, Cmd20Values result) {
        if (values.length < PAYLOAD + 3) {
            return;
        }
        result.stableFlag = values[PAYLOAD] == 1;
        result.weight = u16(values, PAYLOAD + 1) / 100f;
    }
}
