/*
 * Holds one day's activity log decoded from a byte array (a date, per-slot step counts and, in the
 * longer form, distance and calorie totals) and carries it across processes as a Parcelable.
 * generateFromLandiBytes accepts only 580- or 588-byte input, splitting it into a 4-byte date
 * header and 288 two-byte step items parsed by the nested item class. toLandiBytes rebuilds the
 * header and items but not the totals, and the Parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.android.landibandb3sdk.interfaces.LDTransferProtocol;
import com.landicorp.android.landibandb3sdk.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LDSportRecord implements Parcelable, LDTransferProtocol {
    private final String TAG = getClass().getSimpleName();
    private short mYear;
    private byte mMonth;
    private byte mDayOfMonth;
    private int calorie;
    private int distance;
    /**
     * Null until generateFromLandiBytes, the Parcel constructor or setSportRecordItems sets it;
     * toLandiBytes needs it non-null.
     */
    private List<LDSportRecordItem> mSportRecordItems;

    public LDSportRecord() {
    }

    protected LDSportRecord(Parcel in) {
        mYear = (short)in.readInt();
        mMonth = in.readByte();
        mDayOfMonth = in.readByte();
        distance = in.readInt();
        calorie = in.readInt();
        mSportRecordItems = in.createTypedArrayList(LDSportRecordItem.CREATOR);
    }

    public static final Creator<LDSportRecord> CREATOR = new Creator<LDSportRecord>() {
        @Override
        public LDSportRecord createFromParcel(Parcel in) {
            return readRecord(in);
        }

        @Override
        public LDSportRecord[] newArray(int size) {
            return newRecordArray(size);
        }

        public LDSportRecord readRecord(Parcel in) {
            return new LDSportRecord(in);
        }

        public LDSportRecord[] newRecordArray(int size) {
            return new LDSportRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void generateFromLandiBytes(byte[] bytes) throws Exception {
        // Null input, or any length other than 580 or 588, returns without changing the record.
        if (bytes == null) {
            return;
        }

        ByteBuffer byteBuffer = null;
        if (bytes.length == 580)
            byteBuffer = ByteBuffer.wrap(bytes);
        else if (bytes.length == 588) {
            // For 588 bytes only the first 580 are parsed as header and items; the last 8 hold two
            // 4-byte totals, each decoded with ByteUtils.bytesToInt: distance from offsets
            // 580-583, calorie from 584-587. With 580 bytes these two fields keep their prior
            // values.
            byteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(bytes, 0, 580));

            ByteBuffer buffer2 = ByteBuffer.allocate(4);
            buffer2.put(bytes, 580, 4);
            byte[] btDistance = buffer2.array();
            distance = ByteUtils.bytesToInt(btDistance);
            buffer2.clear();

            ByteBuffer buffer3 = ByteBuffer.allocate(4);
            buffer3.put(bytes, 584, 4);
            byte[] btCal = buffer3.array();
            calorie = ByteUtils.bytesToInt(btCal);
            buffer3.clear();
        } else
            return;

        byte[] yearBytes = new byte[2];
        byteBuffer.get(yearBytes);
        short year = ByteUtils.bytesToShort(yearBytes);
        byte month = byteBuffer.get();
        byte dayOfMonth = byteBuffer.get();
        List<LDSportRecordItem> sportRecordItems = new ArrayList<LDSportRecordItem>();
        // After the 4 header bytes, 576 remain, giving exactly 288 two-byte items; both accepted
        // lengths leave an even remainder, so the loop never reads half an item.
        while (byteBuffer.hasRemaining()) {
            byte[] itemBuffer = new byte[2];
            byteBuffer.get(itemBuffer);
            LDSportRecordItem sportRecordItem = new LDSportRecordItem();
            sportRecordItem.generateFromLandiBytes(itemBuffer);
            sportRecordItems.add(sportRecordItem);
        }
        // The date and list are assigned only after every item has parsed, so an exception inside
        // the loop leaves them as they were.
        mYear = year;
        mMonth = month;
        mDayOfMonth = dayOfMonth;
        mSportRecordItems = sportRecordItems;
    }

    public int getCalorie() {
        return calorie;
    }

    public byte getDayOfMonth() {
        return mDayOfMonth;
    }

    public int getDistance() {
        return distance;
    }

    public byte getMonth() {
        return mMonth;
    }

    public List<LDSportRecordItem> getSportRecordItems() {
        return mSportRecordItems;
    }

    public short getYear() {
        return mYear;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setDayOfMonth(byte dayOfMonth) {
        mDayOfMonth = dayOfMonth;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMonth(byte month) {
        mMonth = month;
    }

    public void setSportRecordItems(List<LDSportRecordItem> sportRecordItems) {
        mSportRecordItems = sportRecordItems;
    }

    public void setYear(short year) {
        mYear = year;
    }

    @Override
    public byte[] toLandiBytes() {
        // Sizes the buffer as 4 header bytes plus 2 per item; 288 items give 580 bytes, the short
        // form generateFromLandiBytes accepts. Distance and calorie are not written.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + mSportRecordItems.size() * 2);
        byte[] yearBytes = ByteUtils.shortToByteArray(mYear);
        byteBuffer.put(yearBytes);
        byteBuffer.put(mMonth);
        byteBuffer.put(mDayOfMonth);
        for (LDSportRecordItem sportRecordItem : mSportRecordItems) {
            byteBuffer.put(sportRecordItem.toLandiBytes());
        }
        return byteBuffer.array();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: year as int, month, day, distance, calorie,
        // then the items.
        dest.writeInt(mYear);
        dest.writeByte(mMonth);
        dest.writeByte(mDayOfMonth);
        dest.writeInt(distance);
        dest.writeInt(calorie);
        dest.writeTypedList(mSportRecordItems);
    }


    /**
     * One step count held as an int but exchanged with the byte form as 2 bytes.
     */
    public static class LDSportRecordItem implements Parcelable, LDTransferProtocol {
        private int mWalkStep;

        public LDSportRecordItem() {
            mWalkStep = 0;
        }

        protected LDSportRecordItem(Parcel in) {
            mWalkStep = in.readInt();
        }

        public static final Creator<LDSportRecordItem> CREATOR = new Creator<LDSportRecordItem>() {
            @Override
            public LDSportRecordItem createFromParcel(Parcel in) {
                return readItem(in);
            }

            @Override
            public LDSportRecordItem[] newArray(int size) {
                return newItemArray(size);
            }

            public LDSportRecordItem readItem(Parcel in) {
                return new LDSportRecordItem(in);
            }

            public LDSportRecordItem[] newItemArray(int size) {
                return new LDSportRecordItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void generateFromLandiBytes(byte[] bytes) throws Exception {
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            byte[] stepBuffer = new byte[2];
            byteBuffer.get(stepBuffer);
            // Only the first two bytes are read, and ByteUtils.bytesToInt turns them into the
            // count; fewer than two bytes throws BufferUnderflowException.
            mWalkStep = ByteUtils.bytesToInt(stepBuffer);
        }

        public int getWalkStep() {
            return mWalkStep;
        }

        public void setWalkStep(int walkStep) {
            mWalkStep = walkStep;
        }

        @Override
        public byte[] toLandiBytes() {
            ByteBuffer byteBuffer = ByteBuffer.allocate(2);
            // Low byte first, then high byte; bits above the lowest 16 are dropped. Example: 300
            // (0x012C) becomes {0x2C, 0x01}.
            byteBuffer.put((byte) (mWalkStep & 0xFF));
            byteBuffer.put((byte) ((mWalkStep >> 8) & 0xFF));
            return byteBuffer.array();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mWalkStep);
        }
    }

    /**
     * Includes TAG, the simple class name, ahead of the data fields.
     */
    @Override public String toString() {
        return "LDSportRecord{" +
                "TAG='" + TAG + '\'' +
                ", mYear=" + mYear +
                ", mMonth=" + mMonth +
                ", mDayOfMonth=" + mDayOfMonth +
                ", calorie=" + calorie +
                ", distance=" + distance +
                ", mSportRecordItems=" + mSportRecordItems +
                '}';
    }
}
