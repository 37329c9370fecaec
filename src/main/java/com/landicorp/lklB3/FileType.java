package com.landicorp.lklB3;

/**
 * The band's files, with the file code sent to the band.
 */
public enum FileType {
    POWERUP_LOGO((byte) 1),
    CARD_SCIRPT((byte) 2),
    TRADE_RECORD((byte) 3),
    HEART_RECORD((byte) 4);

    private final byte code;

    FileType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
