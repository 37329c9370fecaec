package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;

import com.landicorp.android.landibandb3sdk.utils.ArraysUtils;

/**
 * One card application's balance entry for the band: AID length, AID, data length, data.
 */
public class LDAIDEntry extends LDRawBean {

    public LDAIDEntry() {
    }

    protected LDAIDEntry(Parcel in) {
        super(in);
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

    public LDAIDEntry(byte[] aid, byte[] data) {
        landiBytes = ArraysUtils.mergeByteArray(ArraysUtils.mergeByteArray(new byte[] { (byte) aid.length }, aid),
                ArraysUtils.mergeByteArray(new byte[] { (byte) data.length }, data));
    }

    /** The entry of the application with this AID (hex), with no data. */
    public LDAIDEntry(String aid) {
        this(com.landicorp.util.ByteUtils.hexString2ByteArray(aid), new byte[0]);
    }

    public byte[] toLandiBytes() {
        return landiBytes;
    }
}
