package com.landicorp.android.landibandb3sdk.emv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One trade of the EMV kernel's log (bytes as the band gives them).
 */
public class LDEMVTradeRecord implements Parcelable {
    private byte[] landiBytes;

    public LDEMVTradeRecord() {
    }

    protected LDEMVTradeRecord(Parcel in) {
        landiBytes = in.createByteArray();
    }

    public static final Creator<LDEMVTradeRecord> CREATOR = new Creator<LDEMVTradeRecord>() {
        @Override
        public LDEMVTradeRecord createFromParcel(Parcel in) {
            return new LDEMVTradeRecord(in);
        }

        @Override
        public LDEMVTradeRecord[] newArray(int size) {
            return new LDEMVTradeRecord[size];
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
