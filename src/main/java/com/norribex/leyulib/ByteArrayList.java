package com.norribex.leyulib;

import java.util.ArrayList;

/**
 * The bytes received from the meter and not yet taken as a frame.
 */
public class ByteArrayList extends ArrayList<Byte> {

    public void AddRange(byte[] data) {
        for (byte value : data) {
            add(value);
        }
    }

    /** Removes count bytes from index on. */
    public void RemoveRange(int index, int count) {
        removeRange(index, index + count);
    }

    /** Takes the first length bytes out of the list. */
    public byte[] CopyTo(int length) {
        byte[] frame = new byte[length];
        for (int i = 0; i < length; i++) {
            frame[i] = get(i);
        }
        removeRange(0, length);
        return frame;
    }
}
