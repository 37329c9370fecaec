// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): assembles received frames into a packet.
package com.landicorp.robert.comm.protocol;

public interface PacketReader {
    /** 0 when the packet is complete, -10 when more frames follow, -11 for a repeated frame. */
    int addFrame(Frame frame);

    byte[] getData();
}
