/*
 * Represents one heart-rate sample as a time string plus an integer rate, turns a packed byte
 * array into a list of such samples, and lets each sample pass through Android's Parcel mechanism.
 * Parsing walks the input in fixed nine-byte steps, and parceling writes the time and then the
 * rate and reads them back in that order.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.util.ByteUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class LDHeartRateRecord implements Parcelable {

    private String time;
    private int heartRate;

    public LDHeartRateRecord() {
    }

    /**
     * Treats rawData as back-to-back 9-byte records: 7 bytes kept as hex text for the time and 2
     * bytes whose hex text becomes the rate. An empty array yields an empty list, and a length
     * that is not a multiple of 9 makes bb.get throw BufferUnderflowException on the last partial
     * record.
     */
    public static ArrayList<LDHeartRateRecord> generateRecordsFromLandiBytes(byte[] rawData) {
        ByteBuffer bb = ByteBuffer.wrap(rawData);
        ArrayList<LDHeartRateRecord> records = new ArrayList<>();
        while(bb.hasRemaining()){
            byte[] timeByte = new byte[7];
            byte[] heartByte = new byte[2];
            bb.get(timeByte);
            bb.get(heartByte);
            String timeString = ByteUtils.byteArray2HexString(timeByte);
            String heartString = ByteUtils.byteArray2HexString(heartByte);
            LDHeartRateRecord heartRateRecord = new LDHeartRateRecord();
            heartRateRecord.setTime(timeString);
            // parseInt reads the hex digits as base 10, so if the helper emits two digits per
            // byte, bytes 0x01 0x20 give a rate of 120; any nibble from A to F makes it throw
            // NumberFormatException.
            heartRateRecord.setHeartRate(Integer.parseInt(heartString));
            records.add(heartRateRecord);
        }
        return records;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public String getTime() {
        return time;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "LDHeartRateRecord{" +
                "time='" + time + '\'' +
                ", heartRate=" + heartRate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: the time string first, then the rate as an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeInt(this.heartRate);
    }

    protected LDHeartRateRecord(Parcel in) {
        this.time = in.readString();
        this.heartRate = in.readInt();
    }

    public static final Parcelable.Creator<LDHeartRateRecord> CREATOR = new Parcelable.Creator<LDHeartRateRecord>() {
        @Override
        public LDHeartRateRecord createFromParcel(Parcel source) {
            return new LDHeartRateRecord(source);
        }

        @Override
        public LDHeartRateRecord[] newArray(int size) {
            return new LDHeartRateRecord[size];
        }
    };
}
