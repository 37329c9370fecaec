// Stand-in for the landicorp B3 band's payment side (a device), beside B3Band which hands it the
// packets: the secure element's card (E10A power up: the ATR; E10C slot and APDU: the card's
// response; E10B power down), the SEL78 pages (E108 read, E109 write: page number and data), the
// balance entries it shows (E10D) and the firmware update packets (FF A0, command, parameter,
// two-byte length, TLV, 00): command 0 with the image's length (DF40) and CRC-32 (DF41) is
// answered with the chunk size (DF42) and 90 00, command 1 with a chunk (DF43), its offset (DF44)
// and CRC-32 (DF41) with 90 00, and the last chunk (parameter 1) installs the image when its CRC
// matches the start's. A wrong packet is answered with status 6A80, an APDU to a card that is
// off with 6985, an APDU the card has no answer for with 6A82.
// What it reports comes from its input: the ATR, the card's answers, the pages and the chunk size
// set by a test, or read from B3Band's data file (the setting landi.band.data; lines "atr=<hex>",
// "apdu <command hex>=<response hex>", "page <n>=<hex>", "chunk=<bytes>").
package com.landicorp.standin;

import com.landicorp.android.landibandb3sdk.utils.ArraysUtils;
import com.landicorp.util.BERTLV;
import com.landicorp.util.ByteUtils;
import com.landicorp.util.TlvUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

public class B3BandPay {
    private static final byte[] OK = { (byte) 0x90, 0 };
    private static final byte[] WRONG = { 0x6A, (byte) 0x80 };

    private byte[] atr;
    private final Map<String, byte[]> answers = new HashMap<String, byte[]>();
    private final Map<Integer, byte[]> pages = new HashMap<Integer, byte[]>();
    private final List<String> apdus = new ArrayList<String>();
    private boolean powered;
    private byte[] balanceEntries;
    private int chunkSize;
    private int imageLength;
    private long imageCrc;
    private ByteArrayOutputStream image;
    private byte[] firmware;

    /** Takes one line of the band's data file; false when the key isn't the payment side's. */
    boolean set(String key, String value) {
        if (key.equals("atr")) {
            setAtr(ByteUtils.hexString2ByteArray(value));
        } else if (key.equals("chunk")) {
            setChunkSize(Integer.parseInt(value));
        } else if (key.startsWith("apdu ")) {
            answer(key.substring(5).trim(), value);
        } else if (key.startsWith("page ")) {
            setPage(Integer.parseInt(key.substring(5).trim()), ByteUtils.hexString2ByteArray(value));
        } else {
            return false;
        }
        return true;
    }

    public synchronized void setAtr(byte[] atr) {
        this.atr = atr;
    }

    /** The card answers the command APDU (hex) with the response (hex, status word included). */
    public synchronized void answer(String command, String response) {
        answers.put(command.toUpperCase(), ByteUtils.hexString2ByteArray(response));
    }

    public synchronized void setPage(int page, byte[] data) {
        pages.put(page, data);
    }

    public synchronized byte[] getPage(int page) {
        return pages.get(page);
    }

    /** The size of the firmware chunks the band takes. */
    public synchronized void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public synchronized boolean isPowered() {
        return powered;
    }

    /** The APDUs the card received (hex), in order. */
    public synchronized List<String> getApdus() {
        return new ArrayList<String>(apdus);
    }

    /** The balance entries as last flushed; null before or after they were cleared. */
    public synchronized byte[] getBalanceEntries() {
        return balanceEntries;
    }

    /** The firmware image installed by the last update; null before. */
    public synchronized byte[] getFirmware() {
        return firmware;
    }

    /** The reply data to a payment command; null when the code isn't one. */
    synchronized byte[] answer(String code, byte[] data) {
        if (code.equals("E108")) {
            byte[] page = pages.get(data[0] & 0xFF);
            return page == null ? new byte[0] : page;
        } else if (code.equals("E109")) {
            pages.put(data[0] & 0xFF, Arrays.copyOfRange(data, 1, data.length));
        } else if (code.equals("E10A")) {
            powered = true;
            return atr == null ? new byte[0] : atr;
        } else if (code.equals("E10B")) {
            powered = false;
        } else if (code.equals("E10C")) {
            String apdu = ByteUtils.byteArray2HexString(Arrays.copyOfRange(data, 1, data.length)).toUpperCase();
            apdus.add(apdu);
            if (!powered) {
                return new byte[] { 0x69, (byte) 0x85 };
            }
            return answers.containsKey(apdu) ? answers.get(apdu) : new byte[] { 0x6A, (byte) 0x82 };
        } else if (code.equals("E10D")) {
            balanceEntries = data.length == 0 ? null : data;
        } else {
            return null;
        }
        return new byte[0];
    }

    static boolean isFirmwarePacket(byte[] data) {
        return data.length >= 7 && data[0] == (byte) 0xFF && data[1] == (byte) 0xA0;
    }

    /** The reply to a firmware update packet. */
    synchronized byte[] firmware(byte[] packet) {
        int len = ((packet[4] & 0xFF) << 8) | (packet[5] & 0xFF);
        Map<String, BERTLV> tlvs = packet.length < 7 + len ? null
                : TlvUtils.parseTLV(Arrays.copyOfRange(packet, 6, 6 + len));
        if (tlvs == null || !tlvs.containsKey("DF41")) {
            return WRONG;
        }
        long crc = new java.math.BigInteger(1, tlvs.get("DF41").getValue()).longValue();
        if (packet[2] == 0 && tlvs.containsKey("DF40") && chunkSize > 0) {
            imageLength = new java.math.BigInteger(1, tlvs.get("DF40").getValue()).intValue();
            imageCrc = crc;
            image = new ByteArrayOutputStream();
            byte[] size = { (byte) (chunkSize >> 24), (byte) (chunkSize >> 16), (byte) (chunkSize >> 8), (byte) chunkSize };
            return ArraysUtils.mergeByteArray(new BERTLV("DF42", size).toBERTLVByteArray(), OK);
        }
        if (packet[2] != 1 || image == null || !tlvs.containsKey("DF43") || !tlvs.containsKey("DF44")) {
            return WRONG;
        }
        byte[] chunk = tlvs.get("DF43").getValue();
        int offset = new java.math.BigInteger(1, tlvs.get("DF44").getValue()).intValue();
        if (offset != image.size() || crc32(chunk) != crc) {
            return WRONG;
        }
        image.write(chunk, 0, chunk.length);
        if (packet[3] == 1) {
            byte[] done = image.toByteArray();
            image = null;
            if (done.length != imageLength || crc32(done) != imageCrc) {
                return WRONG;
            }
            firmware = done;
        }
        return OK;
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

}
