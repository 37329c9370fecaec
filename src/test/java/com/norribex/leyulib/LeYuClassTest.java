package com.norribex.leyulib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The meter's bytes, as they arrive in chunks, become frames for the callback.
 */
public class LeYuClassTest {

    @Test
    public void chunksAreCutIntoFramesForTheCallback() {
        final List<String> frames = new ArrayList<>();
        LeYuClass meter = new LeYuClass();
        meter.setMultimeterDataCallback(new LeYuDataCallback() {
            @Override
            public void LeYuData(byte[] frame) {
                frames.add(Arrays.toString(frame));
            }
        });

        // Noise before the start byte, then a frame split over two chunks with the next one whole.
        meter.AddMeterBuffer(new byte[] {0x01, 0x02});
        meter.AddMeterBuffer(new byte[] {(byte) 0xD5, 0x10, 0x20, 0x02, 0x0A});
        assertEquals(0, frames.size());
        meter.AddMeterBuffer(new byte[] {0x0B, 0x0D, (byte) 0xD5, 0x11, 0x21, 0x01, 0x0C, 0x0D});
        assertEquals("[[-43, 16, 32, 2, 10, 11, 13], [-43, 17, 33, 1, 12, 13]]", frames.toString());

        // A frame without its end byte is dropped.
        frames.clear();
        meter.AddMeterBuffer(new byte[] {(byte) 0xD5, 0x12, 0x22, 0x01, 0x0D, 0x00});
        meter.AddMeterBuffer(new byte[] {(byte) 0xD5, 0x13, 0x23, 0x00});
        meter.AddMeterBuffer(new byte[] {0x0D});
        assertEquals("[[-43, 19, 35, 0, 13]]", frames.toString());
    }
}
