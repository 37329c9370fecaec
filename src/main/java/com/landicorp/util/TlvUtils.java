package com.landicorp.util;

import java.util.Hashtable;

/**
 * Reads a run of BER-TLV objects, keyed by the tag's upper-case hex text.
 */
public class TlvUtils {

    /** Null when the data is null or does not parse as TLV objects. */
    public static Hashtable<String, BERTLV> parseTLV(byte[] data) {
        if (data == null) {
            return null;
        }
        Hashtable<String, BERTLV> result = new Hashtable<String, BERTLV>();
        int pos = 0;
        try {
            while (pos < data.length) {
                int tagStart = pos;
                // a tag whose low five bits are all set goes on while bit 8 of the next byte is set
                if ((data[pos++] & 0x1F) == 0x1F) {
                    while ((data[pos++] & 0x80) != 0) {
                    }
                }
                byte[] tag = new byte[pos - tagStart];
                System.arraycopy(data, tagStart, tag, 0, tag.length);
                int len = data[pos++] & 0xFF;
                if (len > 0x80) {
                    int count = len - 0x80;
                    len = 0;
                    for (int i = 0; i < count; i++) {
                        len = (len << 8) | (data[pos++] & 0xFF);
                    }
                }
                if (pos + len > data.length) {
                    return null;
                }
                byte[] value = new byte[len];
                System.arraycopy(data, pos, value, 0, len);
                pos += len;
                String key = ByteUtils.byteArray2HexString(tag).toUpperCase();
                result.put(key, new BERTLV(key, value));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return result;
    }
}
