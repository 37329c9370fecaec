package com.landicorp.android.landibandb3sdk.emv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account data read from a card's PBOC application (bytes as the band gives them).
 */
public class LDEMVAccountInfo implements Parcelable {
    private byte[] landiBytes;

    public LDEMVAccountInfo() {
    }

    protected LDEMVAccountInfo(Parcel in) {
        landiBytes = in.createByteArray();
    }

    public static final Creator<LDEMVAccountInfo> CREATOR = new Creator<LDEMVAccountInfo>() {
        @Override
        public LDEMVAccountInfo createFromParcel(Parcel in) {
            return new LDEMVAccountInfo(in);
        }

        @Override
        public LDEMVAccountInfo[] newArray(int size) {
            return new LDEMVAccountInfo[size];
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
}
