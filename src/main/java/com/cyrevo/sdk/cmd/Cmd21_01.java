package com.cyrevo.sdk.cmd;

import com.cyrevo.sdk.BodyInfo;

/**
 * 0x21 subtype 01, the first frame of body data: payload [01, fat % x10 (2 bytes),
 * water % x10 (2 bytes)]. The app acknowledges it with its subtype.
 */
public class Cmd21_01 extends ACmd {
    protected byte subtype = 0x01;

    @Override
    public byte[] a2s() {
        return frame(0x21, subtype);
    }

    public void s2a(byte[] values, BodyInfo bodyInfo) {
        if (values.length >= PAYLOAD + 5) {
            bodyInfo.fat = u16(values, PAYLOAD + 1) / 10f;
            bodyInfo.water = u16(values, PAYLOAD + 3) / 10f;
        }
    }
}
