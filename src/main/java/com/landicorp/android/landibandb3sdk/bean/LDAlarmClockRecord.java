/*
 * Converts one alarm between its fields and the band's byte layout, and carries it across Parcels
 * in that same layout. toLandiBytes packs the hour, minute, an on byte and a repeat bit mask ahead
 * of the GBK title; generateFromLandiBytes reads them back and needs at least four bytes. The
 * Parcel constructor first runs the no-arg constructor, so the repeat list already holds seven
 * entries for the decoder to overwrite.
 */
package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.landicorp.android.landibandb3sdk.interfaces.LDTransferProtocol;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One of the band's alarms. On the band: hour, minute, on (1) or off (0), a byte whose bit i marks
 * repeat slot i (seven slots), then the title in GBK.
 */
public class LDAlarmClockRecord implements Parcelable, LDTransferProtocol {

    public enum AlarmClockRepeat {
        ALARM_NO_REPEAT,
        ALARM_REPEAT
    }

    /**
     * The title is encoded and decoded with GBK. Characters GBK cannot encode are replaced, so
     * such a title does not survive the round trip unchanged.
     */
    private static final Charset GBK = Charset.forName("GBK");

    private int hour;
    private int minute;
    private boolean open;
    private String title = "";
    /**
     * Entry i maps to bit i of the repeat byte. The encoder and decoder both loop over the list's
     * size, and only the first eight entries can fit into one byte.
     */
    private List<AlarmClockRepeat> alarmClockRepeats = new ArrayList<AlarmClockRepeat>();

    public LDAlarmClockRecord() {
        for (int i = 0; i < 7; i++) {
            alarmClockRepeats.add(AlarmClockRepeat.ALARM_NO_REPEAT);
        }
    }

    protected LDAlarmClockRecord(Parcel in) {
        // Fills the seven NO_REPEAT entries first; with an empty list, the decode loop would set
        // no repeat slots at all.
        this();
        try {
            generateFromLandiBytes(in.createByteArray());
        } catch (Exception e) {
            // If decoding throws, any fields assigned before the throw keep their new values, and
            // the rest keep their defaults.
            e.printStackTrace();
        }
    }

    public static final Creator<LDAlarmClockRecord> CREATOR = new Creator<LDAlarmClockRecord>() {
        @Override
        public LDAlarmClockRecord createFromParcel(Parcel in) {
            return new LDAlarmClockRecord(in);
        }

        @Override
        public LDAlarmClockRecord[] newArray(int size) {
            return new LDAlarmClockRecord[size];
        }
    };

    @Override
    public void generateFromLandiBytes(byte[] bytes) throws Exception {
        if (bytes == null || bytes.length < 4) {
            throw new IllegalArgumentException("alarm record too short");
        }
        // Java bytes are signed, so any byte above 127 reads as a negative hour or minute.
        hour = bytes[0];
        minute = bytes[1];
        open = bytes[2] != 0;
        for (int i = 0; i < alarmClockRepeats.size(); i++) {
            // Example: a repeat byte of 0x41 sets slots 0 and 6 to ALARM_REPEAT and all other
            // slots to ALARM_NO_REPEAT.
            alarmClockRepeats.set(i, ((bytes[3] >> i) & 1) != 0 ? AlarmClockRepeat.ALARM_REPEAT : AlarmClockRepeat.ALARM_NO_REPEAT);
        }
        // Everything after byte 3 is the title, so a record of exactly four bytes decodes to an
        // empty title.
        title = new String(Arrays.copyOfRange(bytes, 4, bytes.length), GBK);
    }

    @Override
    public byte[] toLandiBytes() {
        byte repeats = 0;
        for (int i = 0; i < alarmClockRepeats.size(); i++) {
            if (alarmClockRepeats.get(i) == AlarmClockRepeat.ALARM_REPEAT) {
                // The compound |= narrows the int back to a byte; for example, slot 6 contributes
                // 0x40.
                repeats |= 1 << i;
            }
        }
        // A null title writes no bytes, so it decodes back as an empty string, not null.
        byte[] name = title == null ? new byte[0] : title.getBytes(GBK);
        // copyOf pads the four header bytes with zeros up to the full length, and the title is
        // then copied in at offset 4. Example: 7:30, on, no repeats and the title "A" give 07 1E
        // 01 00 41.
        byte[] out = Arrays.copyOf(new byte[] { (byte) hour, (byte) minute, (byte) (open ? 1 : 0), repeats }, 4 + name.length);
        System.arraycopy(name, 0, out, 4, name.length);
        return out;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel carries only the band bytes, so anything the band format cannot hold is lost
        // in parcelling as well.
        dest.writeByteArray(toLandiBytes());
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AlarmClockRepeat> getAlarmClockRepeats() {
        // Returns the live list, so changes made through it change this record and what
        // toLandiBytes writes.
        return alarmClockRepeats;
    }
}
