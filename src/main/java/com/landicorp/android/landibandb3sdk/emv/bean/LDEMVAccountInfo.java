/*
 * Wraps the account bytes the kernel returns for its DOL so they can be parcelled, and
 * LDPBOCAccountInfoLKLDecorator parses them by tag.
 */
package com.landicorp.android.landibandb3sdk.emv.bean;

import android.os.Parcel;

import com.landicorp.android.landibandb3sdk.bean.LDRawBean;

/**
 * The account data read from a card's PBOC application (bytes as the band gives them).
 */
public class LDEMVAccountInfo extends LDRawBean {

    public LDEMVAccountInfo() {
    }

    /**
     * Keeps the array it is given, not a copy. The no-argument constructor leaves the bytes null.
     */
    public LDEMVAccountInfo(byte[] bytes) {
        landiBytes = bytes;
    }

    protected LDEMVAccountInfo(Parcel in) {
        super(in);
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
}
