// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): one packet, written into frames or read back from them. A packet up to 65535 bytes
// goes in one frame; the sequence is that of the last frame packed or accepted.
package com.landicorp.robert.comm.protocol;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PacketBuffer implements PacketWriter, PacketReader, SequenceControl {
    private final List<Frame> frames = new ArrayList<Frame>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private byte[] data = new byte[0];
    private short sequence = 0;
    private int maxSequence = Short.MAX_VALUE;

    @Override
    public void reset() {
        frames.clear();
        received.reset();
        data = new byte[0];
        sequence = 0;
    }

    @Override
    public void setMaxSequence(int max) {
        maxSequence = max;
    }

    @Override
    public void setSequence(short sequence) {
        this.sequence = sequence;
    }

    @Override
    public short getSequence() {
        return sequence;
    }

    @Override
    public void pack(byte type, byte[] data) {
        frames.clear();
        short seq = (short) (sequence % (maxSequence + 1));
        frames.add(new Frame(type, seq, (byte) 0, data));
        sequence = seq;
    }

    @Override
    public Frame getFrame(int index) {
        return frames.get(index);
    }

    @Override
    public int addFrame(Frame frame) {
        if (frame.getSequence() == sequence) {
            return -11;
        }
        sequence = frame.getSequence();
        received.write(frame.getData(), 0, frame.getLength());
        if (frame.getFlag() != 0) {
            return -10;
        }
        data = received.toByteArray();
        received.reset();
        return 0;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
