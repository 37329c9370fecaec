package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One trade the band recorded; on the band each record is its length (one byte) and its bytes.
 */
public class LDConsumeRecord implements Parcelable {
    private byte[] landiBytes;

    public LDConsumeRecord() {
    }

    protected LDConsumeRecord(Parcel in) {
        landiBytes = in.createByteArray();
    }

    public static final Creator<LDConsumeRecord> CREATOR = new Creator<LDConsumeRecord>() {
        @Override
        public LDConsumeRecord createFromParcel(Parcel in) {
            return new LDConsumeRecord(in);
        }

        @Override
        public LDConsumeRecord[] newArray(int size) {
            return new LDConsumeRecord[size];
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

    public byte[] getLandiBytes() {
        return landiBytes;
    }

    public static List<LDConsumeRecord> generateRecordsFromLandiBytes(byte[] data) {
        List<LDConsumeRecord> records = new ArrayList<LDConsumeRecord>();
        for (int pos = 0; pos < data.length; pos += 1 + (data[pos] & 0xFF)) {
            LDConsumeRecord record = new LDConsumeRecord();
            record.landiBytes = Arrays.copyOfRange(data, pos + 1, pos + 1 + (data[pos] & 0xFF));
            records.add(record);
        }
        return records;
    }
}
