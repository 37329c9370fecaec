/*
 * Holds one day's sleep log decoded from a byte array, a date plus an ordered list of timed
 * sleep-state segments, and carries it between processes as a Parcelable. generateFromLandiBytes
 * fills the record; each segment's end time is taken from the start of the segment after it, and
 * the final segment is closed at 24:00. The nested status enum and item class are parcelled inside
 * the record, so the field order in each writeToParcel must match its Parcel constructor.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.android.landibandb3sdk.interfaces.LDTransferProtocol;
import com.landicorp.android.landibandb3sdk.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LDSleepRecord implements Parcelable, LDTransferProtocol {
    private short mYear = 0;
    private byte mMonth = 0;
    private byte mDayOfMonth = 0;
    /**
     * Starts empty rather than null, so getSleepRecordItems returns a list even before any
     * parsing.
     */
    private List<LDSleepRecordItem> mSleepRecordItems = new ArrayList<LDSleepRecordItem>();

    public LDSleepRecord() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; the year travels as an int and is
     * narrowed back to short here.
     */
    protected LDSleepRecord(Parcel in) {
        mYear = (short) in.readInt();
        mMonth = in.readByte();
        mDayOfMonth = in.readByte();
        mSleepRecordItems = in.createTypedArrayList(LDSleepRecordItem.CREATOR);
    }

    public static final Creator<LDSleepRecord> CREATOR = new Creator<LDSleepRecord>() {
        @Override
        public LDSleepRecord createFromParcel(Parcel in) {
            return new LDSleepRecord(in);
        }

        @Override
        public LDSleepRecord[] newArray(int size) {
            return new LDSleepRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void generateFromLandiBytes(byte[] bytes) throws Exception {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byte[] yearBytes = new byte[2];
        byteBuffer.get(yearBytes);
        short year = ByteUtils.bytesToShort(yearBytes);
        byte month = byteBuffer.get();
        byte dayOfMonth = byteBuffer.get();
        // Skips the fifth header byte; its value is not used.
        byteBuffer.get();
        List<LDSleepRecordItem> sleepRecordItems = new ArrayList<LDSleepRecordItem>();
        LDSleepRecordItem lastSleepStatusItem = null;
        while (byteBuffer.hasRemaining()) {
            LDSleepRecordItem currentItem = new LDSleepRecordItem();
            byte sleepStatus = byteBuffer.get();
            byte startHour = byteBuffer.get();
            byte startMinute = byteBuffer.get();
            // The status byte widens to int, so a byte above 127 becomes negative and, like any
            // unmatched code, maps to SLEEP_STATUS_START.
            currentItem.setSleepStatus(LDSleepStatus.valueOf(sleepStatus));
            currentItem.setStartHour(startHour);
            currentItem.setStartMinute(startMinute);
            sleepRecordItems.add(currentItem);
            // Closes the previous segment at the moment this one starts; the first entry has no
            // predecessor to close.
            if (lastSleepStatusItem != null) {
                lastSleepStatusItem.setEndHour(startHour);
                lastSleepStatusItem.setEndMinute(startMinute);
            }
            lastSleepStatusItem = currentItem;
        }
        // The last segment has no successor, so it is ended at 24:00 of the same day; with no
        // entries nothing is set.
        if (sleepRecordItems.size() > 0 && lastSleepStatusItem != null) {
            lastSleepStatusItem.setEndHour((byte) 24);
            lastSleepStatusItem.setEndMinute((byte) 0);
        }
        mYear = year;
        mMonth = month;
        mDayOfMonth = dayOfMonth;
        mSleepRecordItems = sleepRecordItems;
    }

    public byte getDayOfMonth() {
        return mDayOfMonth;
    }

    public byte getMonth() {
        return mMonth;
    }

    public List<LDSleepRecordItem> getSleepRecordItems() {
        return mSleepRecordItems;
    }

    public short getYear() {
        return mYear;
    }

    public void setDayOfMonth(byte dayOfMonth) {
        mDayOfMonth = dayOfMonth;
    }

    public void setMonth(byte month) {
        mMonth = month;
    }

    public void setSleepRecordItems(List<LDSleepRecordItem> sleepRecordItems) {
        mSleepRecordItems = sleepRecordItems;
    }

    public void setYear(short year) {
        mYear = year;
    }

    @Override
    public byte[] toLandiBytes() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: year as int, month, day, then the item
        // list.
        dest.writeInt(mYear);
        dest.writeByte(mMonth);
        dest.writeByte(mDayOfMonth);
        dest.writeTypedList(mSleepRecordItems);
    }

    /**
     * Codes are not in declaration order (LIGHT is 2, DEEP is 1), so convert with getValue and
     * valueOf(int), never with ordinal().
     */
    public enum LDSleepStatus implements Parcelable {

        SLEEP_STATUS_START(0),
        /**
         * 浅睡
         */
        SLEEP_STATUS_LIGHT(2),
        /**
         * 深睡
         */
        SLEEP_STATUS_DEEP(1),

        SLEEP_STATUS_END(3),

        /**
         * 脱掉不管
         */
        SLEEP_STATUS_TAKE_OFF(4);


        private int mValue;

        LDSleepStatus(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Changes the code of this constant for every user of it; writeToParcel sends whatever
         * mValue holds at that time.
         */
        public void setValue(int value) {
            mValue = value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) to map a wire code to a constant. Both 3
         * and 5 yield SLEEP_STATUS_END, and any other value outside 0-5 keeps the
         * SLEEP_STATUS_START default.
         */
        public static LDSleepStatus valueOf(int value) {
            LDSleepStatus status = SLEEP_STATUS_START;
            switch (value) {
                case 0:
                    status = SLEEP_STATUS_START;
                    break;
                case 1:
                    status = SLEEP_STATUS_DEEP;
                    break;
                case 2:
                    status = SLEEP_STATUS_LIGHT;
                    break;
                case 3:
                    status = SLEEP_STATUS_END;
                    break;
                case 4:
                    status = SLEEP_STATUS_TAKE_OFF;
                    break;
                case 5:
                    status = SLEEP_STATUS_END;
                    break;
            }
            return status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the numeric code is written; createFromParcel rebuilds the constant through
            // valueOf(int), so the round trip depends on that mapping.
            dest.writeInt(mValue);
        }

        public static final Parcelable.Creator<LDSleepStatus> CREATOR = new Parcelable.Creator<LDSleepStatus>() {
            @Override
            public LDSleepStatus createFromParcel(Parcel in) {
                return readStatus(in);
            }

            @Override
            public LDSleepStatus[] newArray(int size) {
                return newStatusArray(size);
            }

            public LDSleepStatus readStatus(Parcel in) {
                return LDSleepStatus.valueOf(in.readInt());
            }

            public LDSleepStatus[] newStatusArray(int size) {
                return new LDSleepStatus[size];
            }
        };
    }

    /**
     * One sleep-state segment with start and end as hour and minute bytes; when built by
     * generateFromLandiBytes the day's last segment ends at 24:00, and end fields never set stay
     * at 0:00.
     */
    public static class LDSleepRecordItem implements Parcelable {
        private LDSleepStatus SleepStatus;
        private byte mStartHour;
        private byte mStartMinute;
        private byte mEndHour;
        private byte mEndMinute;

        public LDSleepRecordItem() {
        }

        protected LDSleepRecordItem(Parcel in) {
            // The status is nested as a Parcelable and read with the enum's class loader, matching
            // writeParcelable below; the four time bytes follow in the same order writeToParcel
            // uses.
            SleepStatus = in.readParcelable(LDSleepStatus.class.getClassLoader());
            mStartHour = in.readByte();
            mStartMinute = in.readByte();
            mEndHour = in.readByte();
            mEndMinute = in.readByte();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(SleepStatus, flags);
            dest.writeByte(mStartHour);
            dest.writeByte(mStartMinute);
            dest.writeByte(mEndHour);
            dest.writeByte(mEndMinute);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LDSleepRecordItem> CREATOR = new Creator<LDSleepRecordItem>() {
            @Override
            public LDSleepRecordItem createFromParcel(Parcel in) {
                return readItem(in);
            }

            @Override
            public LDSleepRecordItem[] newArray(int size) {
                return newItemArray(size);
            }

            public LDSleepRecordItem readItem(Parcel in) {
                return new LDSleepRecordItem(in);
            }

            public LDSleepRecordItem[] newItemArray(int size) {
                return new LDSleepRecordItem[size];
            }
        };


        public byte getEndHour() {
            return mEndHour;
        }

        public byte getEndMinute() {
            return mEndMinute;
        }

        public LDSleepStatus getSleepStatus() {
            return SleepStatus;
        }

        public byte getStartHour() {
            return mStartHour;
        }

        public byte getStartMinute() {
            return mStartMinute;
        }

        public void setEndHour(byte endHour) {
            mEndHour = endHour;
        }

        public void setEndMinute(byte endMinute) {
            mEndMinute = endMinute;
        }

        public void setSleepStatus(LDSleepStatus sleepStatus) {
            SleepStatus = sleepStatus;
        }

        public void setStartHour(byte startHour) {
            mStartHour = startHour;
        }

        public void setStartMinute(byte startMinute) {
            mStartMinute = startMinute;
        }
    }

}
