// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): packs a packet into frames.
package com.landicorp.robert.comm.protocol;

public interface PacketWriter {
    void pack(byte type, byte[] data);

    Frame getFrame(int index);
}
