/*
 * Keeps a bean's raw band bytes and parcels them as one byte array, so a subclass's Parcel
 * constructor must read back exactly what writeToParcel wrote.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bean carried as the bytes the band gives for it.
 */
public abstract class LDRawBean implements Parcelable {
    /**
     * Null until a subclass sets it.
     */
    protected byte[] landiBytes;

    protected LDRawBean() {
    }

    protected LDRawBean(Parcel in) {
        landiBytes = in.createByteArray();
    }

    public byte[] getLandiBytes() {
        return landiBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(landiBytes);
    }
}
