/*
 * Builds the packets of the firmware update exchange and reads the device's replies. Every request
 * is 0xFF 0xA0, a command byte, a parameter byte, a two-byte big-endian TLV length, the entries
 * from tlvRequest and a closing 0x00. buildCheckPacket sends the whole image's length and CRC-32,
 * nextChunk walks data through buildDataPacket with a running offset, and checkResponse stores the
 * trailing status word and parses a successful reply into tlvResponse for getTlv.
 */
package com.landicorp.update;

public class UpdatePacketCodec {
    public short successStatus = (short) 0x9000;
    protected TlvParser tlvRequest = new TlvParser();
    protected TlvParser tlvResponse = new TlvParser();
    protected byte[] data = null;
    protected int offset = 0;
    protected short statusCode = 0;
    protected int crcTable[] = new int[256];
    protected boolean crcTableReady = false;

    public UpdatePacketCodec() {
        initCrcTable();
    }

    public UpdatePacketCodec(byte[] data) {
        this.data = data;
        this.offset = 0;
        initCrcTable();
    }

    /**
     * Any start value other than 0xFFFFFFFF is taken as an earlier finished result and inverted
     * back into a register before more bytes are fed; the register is inverted again on return.
     */
    protected int crcUpdate(int crc, byte[] cp, int offset, int size) {
        int i, t;
        if (crc != 0xFFFFFFFF) {
            crc = ~crc;
        }

        if (!crcTableReady) {
            initCrcTable();
            crcTableReady = true;
        }

        for (i = 0; i < size; i++) {
            t = (cp[i + offset] ^ (crc & 0xFF)) & 0xFF;
            // The & 0xFFFFFF after >> 8 drops the copied sign bits, which turns it into an
            // unsigned shift.
            crc = (int) crcTable[(int) t] ^ ((int) (crc >> 8) & 0xFFFFFF);
        }

        return (int) ~crc;
    }

    public int crc32(byte[] cp, int offset, int size) {
        return crcUpdate(0xFFFFFFFF, cp, offset, size);
    }

    public Tlv getTlv(short tag) {
        return tlvResponse.getTlv(tag);
    }

    protected void initCrcTable() {
        for (int i = 0; i < 256; i++) {
            int c = i;
            for (int j = 0; j < 8; j++) {
                if ((c & 1) != 0) {
                    // Each table entry is i run through eight reflected shift-and-xor steps with
                    // 0xEDB88320; the & 0x7FFFFFFF makes each shift unsigned.
                    c = (((c >> 1) & 0x7FFFFFFF) ^ 0xEDB88320);
                } else {
                    c = ((c >> 1) & 0x7FFFFFFF);
                }
            }
            crcTable[i] = c;
        }
    }

    /*
     * 分段读取数据，读完最后一段后偏移回到 0
     */
    public byte[] nextChunk(int chunkSize) {
        int RestNum = this.data.length - offset;
        // With 10000 bytes and chunkSize 4096, chunks start at offsets 0, 4096 and 8192, and the
        // last is 1808 bytes long and flagged as last; a remainder exactly equal to chunkSize is
        // also flagged as last.
        int MTU = (RestNum > chunkSize) ? chunkSize : RestNum;

        boolean isLast = RestNum <= chunkSize;

        byte[] packet = this.buildDataPacket(this.data, this.offset, MTU,
                this.offset, isLast);

        this.offset += MTU;

        if (isLast) {
            this.offset = 0;
        }

        return packet;
    }

    // build start packet
    public byte[] buildStartPacket(int dataLen, int crc32) {
        this.tlvRequest.clear();

        byte[] dtBytes = { (byte) ((dataLen >> 24) & 0xFF),
                (byte) ((dataLen >> 16) & 0xFF),
                (byte) ((dataLen >> 8) & 0xFF), (byte) (dataLen & 0xFF), };

        byte[] crcBytes = { (byte) ((crc32 >> 24) & 0xFF),
                (byte) ((crc32 >> 16) & 0xFF), (byte) ((crc32 >> 8) & 0xFF),
                (byte) (crc32 & 0xFF), };

        Tlv dtTLV = new Tlv((short) 0xDF40, dtBytes.length, dtBytes);
        Tlv crcTLV = new Tlv((short) 0xDF41, crcBytes.length, crcBytes);

        this.tlvRequest.put(dtTLV);
        this.tlvRequest.put(crcTLV);

        byte[] tlvBytes = this.tlvRequest.encodeAll();
        // Two 4-byte entries encode to 7 bytes each (2 tag, 1 length, 4 value), so the TLV part is
        // 14 bytes, the length field is 0x00 0x0E and the packet is 21 bytes.
        byte[] packet = new byte[7 + tlvBytes.length];

        packet[0] = ((byte) 0xFF);
        packet[1] = ((byte) 0xA0);
        packet[2] = ((byte) 0x00); // cmd
        packet[3] = ((byte) 0x00); // param
        packet[4] = ((byte) ((tlvBytes.length >> 8) & 0xFF));
        packet[5] = ((byte) (tlvBytes.length & 0xFF));

        System.arraycopy(tlvBytes, 0, packet, 6, tlvBytes.length);
        packet[6 + tlvBytes.length] = 0x00;

        return packet;
    }

    // build data packet
    public byte[] buildDataPacket(byte[] data, int offset, int length,
            int dataOffset, boolean isLast) {
        TlvParser request = this.tlvRequest;

        request.clear();

        // The data entry copies only this chunk, and the CRC below covers these same bytes, not
        // the whole image.
        byte[] dataPart = new byte[length];
        System.arraycopy(data, offset, dataPart, 0, length);
        Tlv fmTLV = new Tlv((short) 0xDF43, length, dataPart);

        byte[] dfBytes = { (byte) ((dataOffset >> 24) & 0xFF),
                (byte) ((dataOffset >> 16) & 0xFF),
                (byte) ((dataOffset >> 8) & 0xFF), (byte) (dataOffset & 0xFF), };

        Tlv offsetTLV = new Tlv((short) 0xDF44, dfBytes.length, dfBytes);

        int crc32 = this.crc32(data, offset, length);
        byte[] crcBytes = { (byte) ((crc32 >> 24) & 0xFF),
                (byte) ((crc32 >> 16) & 0xFF), (byte) ((crc32 >> 8) & 0xFF),
                (byte) (crc32 & 0xFF), };

        Tlv crcTLV = new Tlv((short) 0xDF41, crcBytes.length, crcBytes);

        this.tlvRequest.put(fmTLV);
        this.tlvRequest.put(offsetTLV);
        this.tlvRequest.put(crcTLV);

        byte[] tlvBytes = this.tlvRequest.encodeAll();
        // A 4096-byte chunk takes the length bytes 0x82 0x10 0x00, so its entry is 4101 bytes and
        // the TLV part is 4115, still within the two-byte length field.
        byte[] packet = new byte[7 + tlvBytes.length];

        packet[0] = ((byte) 0xFF);
        packet[1] = ((byte) 0xA0);
        packet[2] = ((byte) 0x01);
        packet[3] = (byte) (isLast ? 1 : 0); // param
        packet[4] = ((byte) ((tlvBytes.length >> 8) & 0xFF));
        packet[5] = ((byte) (tlvBytes.length & 0xFF));

        System.arraycopy(tlvBytes, 0, packet, 6, tlvBytes.length);
        packet[6 + tlvBytes.length] = 0x00;

        return packet;
    }

    public boolean checkResponse(byte[] data, int offset, int size) {
        if (size < 2) {
            return (false);
        }
        byte b0 = data[offset + size - 2];
        // The last two bytes are the status word, high byte first.
        statusCode = (short) Tlv.bytesToShort(data[offset + size - 1], b0);

        // Any other status returns true without parsing, so callers must also check isSuccess;
        // tlvResponse then still holds the entries of the previous successful reply.
        if (statusCode != this.successStatus) {
            return true;
        } else { // parse tlv type
            int dataSize = size - 2;
            this.tlvResponse.clear();
            // The bytes before the status must decode to at least one entry; one or two leftover
            // bytes never do and so fail, while a bare status with no data passes.
            if (dataSize > 0
                    && this.tlvResponse.parseAll(data, offset, dataSize) <= 0) {
                return false;
            }
        }
        return true;
    }

    /*
     * CRC校验文件
     */
    public byte[] buildCheckPacket() {
        int crc32 = crc32(this.data, 0, this.data.length);
        return buildStartPacket(this.data.length, crc32);
    }

    public void reset() {
        this.offset = 0;
    }

    public boolean isSuccess() {
        return statusCode == this.successStatus;
    }

    public short getStatus() {
        return statusCode;
    }
}
