package com.landicorp.android.landibandb3sdk.bean;

/**
 * One application's part of the card script file: the content it starts with.
 */
public class LDCardScriptFileEntry {
    private final byte[] aidStartContent;

    public LDCardScriptFileEntry(byte[] aidStartContent) {
        this.aidStartContent = aidStartContent;
    }

    public byte[] getAidStartContent() {
        return aidStartContent;
    }
}
