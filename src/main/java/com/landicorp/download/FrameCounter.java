package com.landicorp.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of one frame on the wire, as the parser reads them or the encoder writes them: STX (2),
 * type, frame number (2 bytes, high first), data length (2 bytes, high first), data, LRC (the XOR of
 * the type through the last data byte), ETX (3).
 */
public class FrameCounter {
    private byte stx = 2;
    private byte frameType;
    private int frameNumber;
    private short frameLength;
    private List<Byte> data = new ArrayList<Byte>();
    private byte lrc;
    private byte etx = 3;

    public void setStx(byte stx) {
        this.stx = stx;
    }

    public byte getFrameType() {
        return frameType;
    }

    public void setFrameType(byte frameType) {
        this.frameType = frameType;
    }

    public int getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public short getFrameLength() {
        return frameLength;
    }

    public void setFrameLength(short frameLength) {
        this.frameLength = frameLength;
    }

    public void setData(List<Byte> data) {
        this.data = data;
    }

    public void setLrc(byte lrc) {
        this.lrc = lrc;
    }

    public void setEtx(byte etx) {
        this.etx = etx;
    }

    public byte[] toBytes() {
        byte[] out = new byte[data.size() + 8];
        out[0] = stx;
        out[1] = frameType;
        out[2] = (byte) (frameNumber >> 8);
        out[3] = (byte) frameNumber;
        out[4] = (byte) (frameLength >> 8);
        out[5] = (byte) frameLength;
        for (int i = 0; i < data.size(); i++) {
            out[6 + i] = data.get(i);
        }
        out[out.length - 2] = lrc;
        out[out.length - 1] = etx;
        return out;
    }
}
