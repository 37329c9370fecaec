package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.android.landibandb3sdk.utils.ArraysUtils;

/**
 * One card application's balance entry for the band: AID length, AID, data length, data.
 */
public class LDAIDEntry implements Parcelable {
    private byte[] landiBytes;

    public LDAIDEntry() {
    }

    protected LDAIDEntry(Parcel in) {
        landiBytes = in.createByteArray();
    }

    public static final Creator<LDAIDEntry> CREATOR = new Creator<LDAIDEntry>() {
        @Override
        public LDAIDEntry createFromParcel(Parcel in) {
            return new LDAIDEntry(in);
        }

        @Override
        public LDAIDEntry[] newArray(int size) {
            return new LDAIDEntry[size];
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

    public LDAIDEntry(byte[] aid, byte[] data) {
        landiBytes = ArraysUtils.mergeByteArray(ArraysUtils.mergeByteArray(new byte[] { (byte) aid.length }, aid),
                ArraysUtils.mergeByteArray(new byte[] { (byte) data.length }, data));
    }

    public byte[] toLandiBytes() {
        return landiBytes;
    }
}
