package com.landicorp.util;

/**
 * One BER-TLV object: its tag as hex text and its value.
 */
public class BERTLV {
    private final String tag;
    private final byte[] value;

    public BERTLV(String tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }

    public int getTLVLength() {
        return value.length;
    }

    /** Tag, BER length (short form below 0x80, else 0x81 or 0x82 and the length), value. */
    public byte[] toBERTLVByteArray() {
        byte[] tagBytes = ByteUtils.hexString2ByteArray(tag);
        int len = value.length;
        byte[] lenBytes;
        if (len < 0x80) {
            lenBytes = new byte[] { (byte) len };
        } else if (len <= 0xFF) {
            lenBytes = new byte[] { (byte) 0x81, (byte) len };
        } else {
            lenBytes = new byte[] { (byte) 0x82, (byte) (len >> 8), (byte) len };
        }
        byte[] out = new byte[tagBytes.length + lenBytes.length + len];
        System.arraycopy(tagBytes, 0, out, 0, tagBytes.length);
        System.arraycopy(lenBytes, 0, out, tagBytes.length, lenBytes.length);
        System.arraycopy(value, 0, out, tagBytes.length + lenBytes.length, len);
        return out;
    }
}
