package com.landicorp.download;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames what is sent. One counter numbers every frame: a frame takes its value, and the counter
 * then moves 8 on (16 bits, wrapping), so it sits 8 past the number of the last frame sent.
 */
public class FrameEncoder {
    private static int frameNumber;

    public static synchronized int getFrameNumber() {
        return frameNumber;
    }

    public static synchronized void setFrameNumber(short number) {
        frameNumber = number & 0xFFFF;
    }

    public static synchronized FrameCounter encode(CommData commData) {
        List<Byte> data = commData.getData() == null ? new ArrayList<Byte>() : commData.getData();
        FrameCounter frame = new FrameCounter();
        frame.setFrameType(commData.getType());
        frame.setFrameNumber(frameNumber);
        frame.setFrameLength((short) data.size());
        frame.setData(data);
        byte[] bytes = frame.toBytes();
        byte lrc = 0;
        for (int i = 1; i < bytes.length - 2; i++) {
            lrc ^= bytes[i];
        }
        frame.setLrc(lrc);
        frameNumber = (frameNumber + 8) & 0xFFFF;
        return frame;
    }
}
