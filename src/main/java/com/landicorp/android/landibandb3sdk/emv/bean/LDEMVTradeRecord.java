/*
 * Wraps one record cut from the kernel's trade log so it can be parcelled and read by tag through
 * LDEMVTradeRecordLKLDecorator.
 */
package com.landicorp.android.landibandb3sdk.emv.bean;

import android.os.Parcel;

import com.landicorp.android.landibandb3sdk.bean.LDRawBean;

/**
 * One trade of the EMV kernel's log (bytes as the band gives them).
 */
public class LDEMVTradeRecord extends LDRawBean {

    public LDEMVTradeRecord() {
    }

    /**
     * Takes the record's bytes without their length byte, as LDGetEMVLogOperator cuts them, and
     * keeps that array rather than a copy.
     */
    public LDEMVTradeRecord(byte[] bytes) {
        landiBytes = bytes;
    }

    protected LDEMVTradeRecord(Parcel in) {
        super(in);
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
}
