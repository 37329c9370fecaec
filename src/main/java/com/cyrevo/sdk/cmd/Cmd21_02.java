package com.cyrevo.sdk.cmd;

import com.cyrevo.sdk.BodyInfo;

/**
 * 0x21 subtype 02, the last frame of body data: payload [02, BMI x10 (2 bytes), BMR in kcal
 * (2 bytes)]. The app acknowledges it with its subtype.
 */
public class Cmd21_02 extends Cmd21_01 {
    public Cmd21_02() {
        subtype = 0x02;
    }

    @Override
    public void s2a(byte[] values, BodyInfo bodyInfo) {
        if (values.length >= PAYLOAD + 5) {
            bodyInfo.bmi = u16(values, PAYLOAD + 1) / 10f;
            bodyInfo.bmr = u16(values, PAYLOAD + 3);
        }
    }
}
