// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): the sequence numbers of a frame stream.
package com.landicorp.robert.comm.protocol;

public interface SequenceControl {
    void reset();

    void setMaxSequence(int max);

    void setSequence(short sequence);

    short getSequence();
}
