package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One trade the band recorded; on the band each record is its length (one byte) and its bytes.
 */
public class LDConsumeRecord extends LDRawBean {

    public LDConsumeRecord() {
    }

    protected LDConsumeRecord(Parcel in) {
        super(in);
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
