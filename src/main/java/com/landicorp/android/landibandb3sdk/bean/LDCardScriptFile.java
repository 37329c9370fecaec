package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;

/**
 * The band's card script file (its bytes as read from the band).
 */
public class LDCardScriptFile extends LDRawBean {

    public LDCardScriptFile() {
    }

    protected LDCardScriptFile(Parcel in) {
        super(in);
    }

    public static final Creator<LDCardScriptFile> CREATOR = new Creator<LDCardScriptFile>() {
        @Override
        public LDCardScriptFile createFromParcel(Parcel in) {
            return new LDCardScriptFile(in);
        }

        @Override
        public LDCardScriptFile[] newArray(int size) {
            return new LDCardScriptFile[size];
        }
    };

    public void generateFromLandiBytes(byte[] bytes) throws Exception {
        if (bytes == null) {
            throw new IllegalArgumentException("no card script");
        }
        landiBytes = bytes;
    }
}
