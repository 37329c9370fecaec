package com.cyrevo.sdk.cmd;

/**
 * 0x15: takes up the visitor (user 09) for the next weighing: height in cm, age, sex (0 man,
 * 1 woman). The scale answers, then weighs.
 */
public class Cmd15_09 extends ACmd {
    private static final byte VISITOR = 0x09;
    private int height;
    private int age;
    private int sex;

    public void setValues(int height, int age, int sex) {
        this.height = height;
        this.age = age;
        this.sex = sex;
    }

    @Override
    public byte[] a2s() {
        return frame(0x15, VISITOR, (byte) height, (byte) age, (byte) sex);
    }

    public boolean s2a(byte[] values, byte cmd) {
        return isOk(values, cmd);
    }
}
