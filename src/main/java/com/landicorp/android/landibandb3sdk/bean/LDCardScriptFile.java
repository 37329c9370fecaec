package com.landicorp.android.landibandb3sdk.bean;

import android.os.Parcel;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The band's card script file (its bytes as read from the band): the main name (its length, one
 * byte, and GBK text), then parts each of two length bytes (high first) and content: the main
 * start content, then one part for each application.
 */
public class LDCardScriptFile extends LDRawBean {

    public LDCardScriptFile() {
    }

    protected LDCardScriptFile(Parcel in) {
        super(in);
    }

    public static final Creator<LDCardScriptFile> CREATOR = new Creator<LDCardScriptFile>() {
        @Override
        public LDCardScriptFile createFromParcel(Parcel in) {
            return new LDCardScriptFile(in);
        }

        @Override
        public LDCardScriptFile[] newArray(int size) {
            return new LDCardScriptFile[size];
        }
    };

    public void generateFromLandiBytes(byte[] bytes) throws Exception {
        if (bytes == null) {
            throw new IllegalArgumentException("no card script");
        }
        landiBytes = bytes;
    }

    private List<byte[]> parts() {
        List<byte[]> parts = new ArrayList<byte[]>();
        for (int pos = 1 + (landiBytes[0] & 0xFF); pos + 2 <= landiBytes.length; ) {
            int len = ((landiBytes[pos] & 0xFF) << 8) | (landiBytes[pos + 1] & 0xFF);
            parts.add(Arrays.copyOfRange(landiBytes, pos + 2, pos + 2 + len));
            pos += 2 + len;
        }
        return parts;
    }

    public String getMainName() {
        return new String(landiBytes, 1, landiBytes[0] & 0xFF, Charset.forName("GBK"));
    }

    public String getMainStartContent() {
        List<byte[]> parts = parts();
        return parts.isEmpty() ? null : new String(parts.get(0), Charset.forName("GBK"));
    }

    public List<LDCardScriptFileEntry> getFileEntrys() {
        List<LDCardScriptFileEntry> entries = new ArrayList<LDCardScriptFileEntry>();
        List<byte[]> parts = parts();
        for (int i = 1; i < parts.size(); i++) {
            entries.add(new LDCardScriptFileEntry(parts.get(i)));
        }
        return entries;
    }
}
