// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): one frame of the link protocol. Layout: 0x02, type, sequence (2 bytes, high first),
// data length (2 bytes, high first), data, flag (0 = last frame of a packet, 1 = more follow), 0x03.
package com.landicorp.robert.comm.protocol;

public class Frame {
    /** ACK, cancel, data, message and NAK frames. */
    public static final byte[] PACKET_TYPES = new byte[] { 65, 67, 68, 77, 78 };

    private final byte type;
    private final short sequence;
    private final byte flag;
    private final byte[] data;

    public Frame(byte type, short sequence, byte flag, byte[] data) {
        this.type = type;
        this.sequence = sequence;
        this.flag = flag;
        this.data = data != null ? data : new byte[0];
    }

    /** Reads a whole frame as the receive parser cut it out. */
    public Frame(byte[] raw) {
        this.type = raw[1];
        this.sequence = (short) (((raw[2] & 0xFF) << 8) | (raw[3] & 0xFF));
        int length = ((raw[4] & 0xFF) << 8) | (raw[5] & 0xFF);
        this.data = new byte[length];
        System.arraycopy(raw, 6, data, 0, length);
        this.flag = raw[6 + length];
    }

    public byte getType() {
        return type;
    }

    public short getSequence() {
        return sequence;
    }

    public int getLength() {
        return data.length;
    }

    public byte getFlag() {
        return flag;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] toBytes() {
        byte[] out = new byte[data.length + 8];
        out[0] = 2;
        out[1] = type;
        out[2] = (byte) (sequence >> 8);
        out[3] = (byte) sequence;
        out[4] = (byte) (data.length >> 8);
        out[5] = (byte) data.length;
        System.arraycopy(data, 0, out, 6, data.length);
        out[data.length + 6] = flag;
        out[data.length + 7] = 3;
        return out;
    }
}
