/*
 * Holds one tag-length-value entry and converts it to and from bytes: a two-byte tag with the high
 * byte first, a length in short or long form, then the value bytes. decodeInto reads one entry
 * from a buffer using peekLength and decodeLength, and encode writes one back using encodeLength,
 * highByte and lowByte. The remaining static helpers pack and split bytes, shorts and ints.
 */
package com.landicorp.update;

public class Tlv implements Cloneable {
    public short tag = 0;
    public int length = 0;
    public byte[] value = null;

    public Tlv() {
    }

    public Tlv(short tag, int length, byte[] value) {
        setFields(this, tag, length, value);
    }

    static public byte highByte(short v) {
        return (byte) ((v >> 8) & 0xFF);
    }

    static public int combineShorts(short lo, short hi) {
        return ((hi << 16) & 0xFFFF0000) | (lo & 0xFFFF & 0xFFFFFFFF);
    }

    /**
     * Counts the length bytes without reading the length itself: 1 when the first byte's top bit
     * is clear, else one plus its low seven bits, so 0x82 gives 3; maxLen is not consulted.
     */
    static public int peekLength(byte buffer[], int offset, int maxLen) {
        int ret = 0;

        byte v = buffer[offset];
        if ((v & 0xFFFFFF80) != 0) {
            ret = (v & 0x7F) + 1;
        } else {
            ret = 1;
        }

        return ret;
    }

    static public int decodeInto(byte buffer[], int offset, int maxLen,
            Tlv tlv) {
        int ret = 0;
        // Fewer than three bytes cannot hold a tag plus a length byte; returning 0 means nothing
        // was decoded, which TlvParser.parseAll treats as the end of the entries.
        if (buffer == null || maxLen == 0 || tlv == null || maxLen < 3) {
            return ret;
        }

        short t = bytesToShort(buffer[offset + 1], buffer[offset]);

        int len = decodeLength(buffer, offset + 2, maxLen - 2);
        int lenLen = peekLength(buffer, offset + 2, maxLen - 2);

        // A value that would run past maxLen is rejected and tlv is left untouched.
        if (len < 0 || len > maxLen - 2 - lenLen) {
            return ret;
        }

        tlv.tag = t;
        tlv.length = len;
        tlv.value = new byte[tlv.length];
        System.arraycopy(buffer, offset + 2 + lenLen, tlv.value, 0, tlv.length);
        ret = len + lenLen + 2;
        return ret;
    }

    /**
     * b0 becomes the low byte and b1 the high one, so (0x34, 0x12) gives 0x1234.
     */
    static public short bytesToShort(byte b0, byte b1) {
        int a = (b0 & 0x00FF & 0xFFFF) | ((b1 << 8) & 0xFF00 & 0xFFFF);
        return (short) a;
    }

    /**
     * Below 0x80 the length is a single byte; otherwise a first byte of 0x80 plus a count is
     * followed by that many big-endian bytes, so 300 gives 0x82 0x01 0x2C and 200 gives 0x81 0xC8.
     */
    static public byte[] encodeLength(int _len) {
        int len = _len ;
        byte[] ret = null;
        int nBytes = 1;
        if (len >= 0x80) {
            int count = 1;
            while (true) {
                len /= 0x100;
                if (len == 0) {
                    break;
                }
                ++count;
            }
            nBytes += count;
        }

        ret = new byte[nBytes];
        if (nBytes <= 1) {
            ret[0] = (byte) _len;
        } else {
            ret[0] = (byte) (0x80 | (nBytes - 1));

            len = _len;
            for (int i = nBytes - 1; i > 0; --i) {
                ret[i] = (byte) (len % 0x100);
                len /= 0x100;
            }
        }
        byte[] reBytes = new byte[nBytes];
        System.arraycopy(ret, 0, reBytes, 0, nBytes);
        return reBytes;
    }

    static public byte lowByte(short v) {
        return (byte) (v & 0xFF);
    }

    /**
     * Reads the long form big-endian with the last byte least significant, so 0x82 0x01 0x2C gives
     * 256 + 44 = 300; when the count exceeds maxLen the result is 0.
     */
    static public int decodeLength(byte buffer[], int offset, int maxLen) {
        int ret = 0;
        if (buffer == null || maxLen == 0) {
            return ret;
        }

        byte v = buffer[offset];
        if ((v & 0xFFFFFF80) != 0) {
            int nBytes = (v & 0x7F) + 1;
            if (maxLen < nBytes) {
                ret = 0;
            } else {
                ret = 0;
                for (int i = nBytes - 1; i > 0; --i) {
                    ret += (int) ((buffer[i + offset] & 0xFF) * Math.pow(0x100,
                            (nBytes - i - 1)));
                }
            }
        } else {
            ret = v;
        }
        return ret;
    }

    /**
     * The value is copied into a new array so the entry does not share the caller's array; a null
     * value leaves tlv.value as it was.
     */
    protected void setFields(Tlv tlv, short tag, int length, byte[] value) {
        tlv.tag = tag;
        tlv.length = length;

        if (value != null) {
            tlv.value = new byte[value.length];
            System.arraycopy(value, 0, tlv.value, 0, value.length);
        }
    }

    /**
     * Expects value to be non-null and exactly length bytes long, because the array is sized from
     * length but filled from value.
     */
    byte[] encode() {
        byte[] lenBytes = encodeLength(length);
        int offset = 0;
        byte[] tlvData = new byte[2 + lenBytes.length + length];

        tlvData[0] = highByte(tag);
        tlvData[1] = lowByte(tag);
        offset += 2;

        System.arraycopy(lenBytes, 0, tlvData, 2, lenBytes.length);
        offset += lenBytes.length;

        System.arraycopy(value, 0, tlvData, offset, value.length);
        offset += value.length;

        return tlvData;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies only the value reference; setFields then replaces it with a private
        // copy.
        Tlv tlv = (Tlv) super.clone();
        setFields(tlv, this.tag, this.length, this.value);
        return tlv;
    }
}
