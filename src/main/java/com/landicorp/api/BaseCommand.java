/*
 * Frames device commands and checks their replies. buildRequest serializes the hex-text entries of
 * tagMap as TLV data, wraps them with a length, commandCode, p1 and p2, and appends an XOR byte
 * over the whole frame. parseResponse checks a reply's size, header bytes 'L' and 'B', type 'O',
 * ETX 0x03 and echoed command code, then reads the status word. Status 0x9000 stores the payload
 * and calls the subclass's onSuccess, 0x9001 calls onMoreData, and anything else goes to
 * listener.onError. After a success, parseTlv decodes the stored payload.
 */
package com.landicorp.api;

import android.annotation.SuppressLint;
import android.util.Log;

import com.landicorp.robert.comm.util.HexUtil;
import com.landicorp.util.BERTLV;
import com.landicorp.util.TlvUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public abstract class BaseCommand {

    /**
     * Receives onError for every rejected frame and every status other than 0x9000 or 0x9001, so
     * it must be set before parseResponse runs.
     */
    public ResponseListener listener = null;
    protected String commandCode;
    protected int timeout;
    protected Byte p1;
    protected Byte p2;
    /**
     * Tag-to-value pairs as hex text that buildTlvData serializes; they must be filled before
     * buildRequest is called.
     */
    protected HashMap<String, String> tagMap;
    protected Hashtable<String, BERTLV> tlvTable;
    protected String prefix = "";
    /**
     * Payload of the last frame with status 0x9000 or 0x9001: the bytes after the 10-byte header
     * and before the trailing ETX and LRC bytes.
     */
    protected byte[] responseData;



    public BaseCommand(String code) {
        this.commandCode = code;
        // Every command starts with a timeout of 120 until the protected field is changed.
        this.timeout = 120;
        tagMap = new HashMap<String, String>();
    }

    public void setP1(Byte p1) {
        this.p1 = p1;
    }

    public void setP2(Byte b) {
        this.p2 = b;
    }

    protected void onStatus(String status) {

    }

    /**
     * Runs for status 0x9001 once responseData holds the partial payload; this default only logs,
     * so a command that expects continuation frames must override it.
     */
    protected void onMoreData() {
        Log.e("", "");
    }

    protected abstract void onSuccess();

    protected void parseResponse(byte[] data) {
        // Frames under 12 bytes are rejected first, which keeps every fixed index below in range
        // and keeps the data.length - 12 copy size non-negative.
        if (data.length < 12) {
            listener.onError(0xFFF1, getErrorMessage(0xFFF1));
            return;
        }

        byte[] lenBytes = new byte[] { data[2], data[3] };
        String lenHex = String.format("", lenBytes[0] & 0xFF, lenBytes[1] & 0xFF);

        // The value read from bytes 2 and 3, plus 6, must equal the whole frame length; otherwise
        // the frame is reported as 0xFFF2.
        int len = Integer.parseInt(lenHex) + 6;

        if (len != data.length) {
            listener.onError(0xFFF2, getErrorMessage(0xFFF2));
            return;
        }

        // check header
        if (!(data[0] == 'L' && data[1] == 'B')) {
            listener.onError(0xFFF2, getErrorMessage(0xFFF2));
            return;
        }

        // check type
        if (data[4] != 'O') {
            listener.onError(0xFFF2, getErrorMessage(0xFFF2));
            return;
        }

        // check ETX
        int etxPos = data.length - 2;
        if (data[etxPos] != 0x03) {
            listener.onError(0xFFF2, getErrorMessage(0xFFF2));
            return;
        }

        // check LRC; a mismatch is only logged
        int lrcPos = data.length - 1;
        byte bcc = data[lrcPos];
        byte xorBcc = (byte) (xorChecksum(data) ^ bcc);
        if (bcc != xorBcc) {
            System.out.println("" + (int) bcc + "" + (int) xorBcc + "");
        }

        String resp = HexUtil.bytesToHex(data);

        // Hex text has two characters per byte, so characters 12 to 15 are bytes 6 and 7, compared
        // case-insensitively with commandCode.
        String cmd = resp.substring(12, 16);

        if (!cmd.equalsIgnoreCase(this.commandCode)) {
            listener.onError(0xFFF4, getErrorMessage(0xFFF4));
        } else {
            // The status is big-endian in bytes 8 and 9: bytes 0x90 and 0x00 give 144 * 256 + 0 =
            // 0x9000.
            int status = (data[8] & 0xFF) * 256 + (data[9] & 0xFF);

            if (status == 0x9000) {
                // The copy starts at byte 10 and leaves out the last two bytes (ETX and LRC): a
                // 20-byte frame yields 8 bytes, from index 10 to 17.
                responseData = new byte[data.length - 12];
                System.arraycopy(data, 10, responseData, 0, data.length - 12);
                onSuccess();
            } else if (status == 0x9001) {
                responseData = new byte[data.length - 12];
                System.arraycopy(data, 10, responseData, 0, data.length - 12);
                onMoreData();
            } else {
                listener.onError(status, getErrorMessage(status));
            }
        }
    }

    /**
     * Any code not listed, including device status words passed from parseResponse, falls to the
     * default message.
     */
    String getErrorMessage(int errCode) {

        switch (errCode) {
        case 0x8E00:
            return "";
        case 0x8E10:
            return "";
        case 0xFFF1:
            return "";
        case 0xFFF2:
            return "";
        case 0xFFF3:
            return "";
        case 0xFFF4:
            return "";
        default:
            return "";
        }
    }

    @SuppressLint("DefaultLocale")
	public byte[] buildRequest() {
        // The length field counts TLV bytes plus 6, so 10 hex characters of TLV data give 5 + 6 =
        // 11.
        String tlvData = buildTlvData();
        String cmdData = "" + String.format("", tlvData.length() / 2 + 6) + "" + this.commandCode
                + String.format("", p1, p2) + tlvData + "";
        byte[] cmdBytes = HexUtil.hexToBytes(cmdData);
        // The XOR of every byte built so far becomes the last byte. cmdBytes briefly holds only
        // that byte so it can be hex-encoded and appended to the text, and then the whole frame is
        // converted again.
        byte lrc = xorChecksum(cmdBytes);
        cmdBytes = new byte[] { lrc };
        cmdData += HexUtil.bytesToHex(cmdBytes);
        cmdBytes = HexUtil.hexToBytes(cmdData);
        return cmdBytes;
    }

    /**
     * Folds all bytes with XOR starting from 0, so an empty array gives 0 and {0x01, 0x03} gives
     * 0x02.
     */
    private byte xorChecksum(byte[] data) {
        byte result = 0;
        for (int i = 0; i < data.length; i++) {
            result ^= data[i];
        }
        return result;
    }

    private String buildTlvData() {
        String result = "";
        // Entries come out in HashMap iteration order, not insertion order, so several tags can
        // appear in the request in any order.
        for (Map.Entry<String, String> item : tagMap.entrySet()) {
            String tagCode = item.getKey();
            String tagData = item.getValue();
            // A key that matches this comparison cuts the loop short: its value alone is returned
            // and any tags already appended are dropped.
            if (tagCode.equalsIgnoreCase(""))
                return tagData;
            result += tagCode;
            // A value's byte length is half its hex length, and three size bands choose different
            // length encodings. In the last band, 300 bytes are written as 300 / 256 % 256 = 1 and
            // 300 % 256 = 44. A value of 0xFFFF bytes or more gets no length field.
            if (tagData.length() / 2 < 128) {
                // len < 0x80
                result += String.format("", tagData.length() / 2);
            } else if (tagData.length() / 2 < (0xFF)) {
                // len < 0xFF
                result += "" + String.format("", tagData.length() / 2);
            } else if (tagData.length() / 2 < (0xFFFF)) {
                // len < 0xFFFF
                result += ""
                        + String.format("", (tagData.length() / 2 / 256) % 256,
                                (tagData.length() / 2) % 256);
            }
            result += tagData;
        }

        return result;
    }

    protected Hashtable<String, BERTLV> parseTlv() {

        // Needs responseData from a successful parseResponse; the result is also kept in tlvTable
        // for later lookups.
        tlvTable = TlvUtils.parseTLV(responseData);
        return tlvTable;
    }
}
