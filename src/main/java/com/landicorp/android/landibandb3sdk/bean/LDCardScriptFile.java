package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The band's card script file (its bytes as read from the band).
 */
public class LDCardScriptFile implements Parcelable {
    private byte[] landiBytes;

    public LDCardScriptFile() {
    }

    protected LDCardScriptFile(Parcel in) {
        landiBytes = in.createByteArray();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(landiBytes);
    }

    public void generateFromLandiBytes(byte[] bytes) throws Exception {
        if (bytes == null) {
            throw new IllegalArgumentException("no card script");
        }
        landiBytes = bytes;
    }
}
