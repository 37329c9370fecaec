/*
 * Keeps TLV entries keyed by tag, filled either from a byte buffer by parseAll or one at a time by
 * put, and serialised back to bytes by encodeAll. Because the key is the tag, a repeated tag
 * replaces the earlier entry.
 */
package com.landicorp.update;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TlvParser {
    public Map<Short, Tlv> tlvMap = new HashMap<Short, Tlv>();

    public TlvParser() {
        tlvMap.clear();
    }

    /**
     * Decodes entries back to back until decodeInto returns 0, so trailing bytes too short for a
     * full entry are ignored; the count returned also includes entries whose tag was already in
     * the map.
     */
    public int parseAll(byte buffer[], int offset, int maxLen) {
        int ret = 0;
        Tlv tlv = new Tlv();
        int nBytes = 0;

        while (true) {
            nBytes = Tlv.decodeInto(buffer, offset, maxLen, tlv);

            if (nBytes > 0) {
                // a fresh Tlv is needed per entry because the map keeps the reference
                Log.i("TLVParser", "tlv.tag = " + tlv.tag);
                tlvMap.put((short) tlv.tag, tlv);
                ret++;
                tlv = new Tlv();
            } else {
                break;
            }

            offset += nBytes;
            maxLen -= nBytes;
        }

        return ret;
    }

    public Tlv getTlv(short tag) {
        return (tlvMap.get(tag));
    }

    public void put(Tlv tlv) {
        tlvMap.put(tlv.tag, tlv);
    }

    public byte[] encodeAll() {
        int totalLen = 0;
        List<byte[]> tlvBytes = new ArrayList<byte[]>();

        byte[] bytes;
        // The entries come out in HashMap iteration order, not in the order of the put calls.
        for (Map.Entry<Short, Tlv> entry : tlvMap.entrySet()) {
            bytes = entry.getValue().encode();
            totalLen += bytes.length;
            tlvBytes.add(bytes);
        }

        byte buffer[] = new byte[totalLen];
        int offset = 0;
        for (int i = 0; i < tlvBytes.size(); i++) {
            bytes = tlvBytes.get(i);
            System.arraycopy(bytes, 0, buffer, offset, bytes.length);
            offset += bytes.length;
        }

        return buffer;
    }

    public void clear() {
        tlvMap.clear();
    }
}
