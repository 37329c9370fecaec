package com.landicorp.download;

import java.util.List;

/**
 * One frame of the download link as the control thread handles it: its type (65 ACK, 78 NAK, 68 data,
 * 77 message, 80 parameter), its number and its data (null for none).
 */
public class CommData {
    private final byte type;
    private final List<Byte> data;
    private int frameNumber;

    public CommData(byte type, List<Byte> data) {
        this.type = type;
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    public List<Byte> getData() {
        return data;
    }

    public int getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }
}
