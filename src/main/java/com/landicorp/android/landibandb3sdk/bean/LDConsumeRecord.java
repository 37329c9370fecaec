package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One trade the band recorded; on the band each record is its length (one byte) and its bytes:
 * the card application's AID (its length, one byte, and the AID) and the trade's data.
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

    /** The records grouped by AID, in the order each AID first comes. */
    public static List<LDConsumeRecordLKLDecorator> combineLDConsumeRecords(List<LDConsumeRecord> records) {
        List<LDConsumeRecordLKLDecorator> combined = new ArrayList<LDConsumeRecordLKLDecorator>();
        for (int i = 0; records != null && i < records.size(); i++) {
            byte[] bytes = records.get(i).landiBytes;
            int aidLen = bytes[0] & 0xFF;
            byte[] aid = Arrays.copyOfRange(bytes, 1, 1 + aidLen);
            LDConsumeRecordLKLDecorator group = null;
            for (LDConsumeRecordLKLDecorator g : combined) {
                if (Arrays.equals(g.aidBytes(), aid)) {
                    group = g;
                }
            }
            if (group == null) {
                group = new LDConsumeRecordLKLDecorator(aid);
                combined.add(group);
            }
            group.add(Arrays.copyOfRange(bytes, 1 + aidLen, bytes.length));
        }
        return combined;
    }
}
