package com.landicorp.lklB3;

/**
 * The band's card slots, with the slot code sent to the band.
 */
public enum ICCardSlot {
    IC_SLOT_SLE((byte) 0);

    private final byte code;

    ICCardSlot(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
