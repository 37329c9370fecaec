// Stand-in for the band maker's EMV kernel (com.landicorp.band.EmvTradeApi, not served by any
// registry): a small PBOC contact kernel that drives the card in the band's secure element through
// the SDK's own APDU command (lklB3.LakalaBand.communication, on the band the SDK's service opened).
// A trade: emvStartTrade selects each AID of the list on the card (the candidates, 4F and 50, go
// to the stream); emvContinueTrade(index) selects the candidate, gets its processing options and
// reads its records, and answers CARDHOLDER_VERIFY with the card's data and the cardholder
// verification method (9F34, the first of the card's CVM list); the next emvContinueTrade asks the
// card for a cryptogram (GENERATE AC) and answers ONLINE with the 55 field when the card wants the
// issuer, OK when it approves, DECLINED when it declines. emvSecondIssuance hands the issuer's
// answer (8A, 91, scripts 71/72) to the card and asks for its final cryptogram. A balance query
// (trade type 0x31) ends after the records with the balance (9F79). emvGetDolData gives the
// trade's data objects a DOL names; emvGetTradeLog reads the card's log (9F4D, laid out by 9F4F),
// each record its length and its TLVs.
package com.landicorp.band;

import com.landicorp.android.landibandb3sdk.utils.ArraysUtils;
import com.landicorp.lklB3.ICCardSlot;
import com.landicorp.lklB3.LakalaBand;
import com.landicorp.util.BERTLV;
import com.landicorp.util.ByteUtils;
import com.landicorp.util.TlvUtils;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EmvTradeApi {
    public static final int OK = 0;
    public static final int ONLINE = 1;
    public static final int CARDHOLDER_VERIFY = 2;
    public static final int CARD_ERROR = -2;
    public static final int NO_APP = -3;
    public static final int DECLINED = -4;
    public static final int WRONG_STEP = -5;

    static final int TRADE_QUERY = 0x31;
    private static final String VERSION = "PBOC contact kernel stand-in 1.0";
    private static final String[] FIELD_55 = { "9F26", "9F27", "9F10", "9F37", "9F36", "95", "9A", "9C", "9F02",
            "5F2A", "82", "9F1A", "9F03", "9F33", "9F34", "9F35", "84" };

    private static final List<byte[]> aids = new ArrayList<byte[]>();
    private static final List<byte[]> puks = new ArrayList<byte[]>();
    private static final List<byte[]> candidates = new ArrayList<byte[]>();
    private static final Map<String, byte[]> data = new HashMap<String, byte[]>();
    /** 1 after the start, 2 after the records are read, 3 while the issuer is asked. */
    private static int step;

    public static synchronized int emvInit() {
        return emvStop();
    }

    public static synchronized int emvGetKernelVersion(int type, ByteArrayOutputStream out) {
        byte[] version = VERSION.getBytes();
        out.write(version, 0, version.length);
        return OK;
    }

    public static synchronized int emvGetKernelVersionCode() {
        return OK;
    }

    public static synchronized int emvAddAidItem(byte[] aid, int index) {
        aids.add(aid);
        return OK;
    }

    public static synchronized int emvClearAids() {
        aids.clear();
        return OK;
    }

    public static synchronized int emvAddPuk(byte[] puk) {
        puks.add(puk);
        return OK;
    }

    public static synchronized int emvClearPuks() {
        puks.clear();
        return OK;
    }

    public static synchronized int emvStop() {
        data.clear();
        candidates.clear();
        step = 0;
        return OK;
    }

    public static synchronized int emvStartTrade(int transType, int amount, byte[] date, int forceOnline,
            ByteArrayOutputStream out) {
        emvStop();
        Date now = new Date();
        data.put("9C", new byte[] { (byte) transType });
        data.put("9F02", ByteUtils.hexString2ByteArray(String.format(Locale.US, "%012d", amount)));
        data.put("9F03", new byte[6]);
        data.put("9A", date != null ? date : bcd("yyMMdd", now));
        data.put("9F21", bcd("HHmmss", now));
        data.put("5F2A", new byte[] { 0x01, 0x56 });
        data.put("9F1A", new byte[] { 0x01, 0x56 });
        data.put("95", new byte[5]);
        data.put("9F33", new byte[] { (byte) 0xE0, (byte) 0xE1, (byte) 0xC8 });
        data.put("9F35", new byte[] { 0x22 });
        byte[] un = new byte[4];
        new SecureRandom().nextBytes(un);
        data.put("9F37", un);
        for (byte[] aid : aids) {
            byte[] fci = command(0x00, 0xA4, 0x04, 0x00, aid);
            if (fci != null) {
                candidates.add(aid);
                write(out, "4F", aid);
                Map<String, byte[]> fields = parse(fci);
                if (fields.containsKey("50")) {
                    write(out, "50", fields.get("50"));
                }
            }
        }
        if (candidates.isEmpty()) {
            return NO_APP;
        }
        step = 1;
        return OK;
    }

    public static synchronized int emvContinueTrade(int index, ByteArrayOutputStream out) {
        if (step == 1) {
            return readApplication(index, out);
        } else if (step == 2) {
            return generateAc(0x80, "8C", out);
        }
        return WRONG_STEP;
    }

    public static synchronized int emvSecondIssuance(byte[] issueData, ByteArrayOutputStream out) {
        if (step != 3) {
            return WRONG_STEP;
        }
        Map<String, BERTLV> issuer = TlvUtils.parseTLV(issueData);
        if (issuer == null) {
            return CARD_ERROR;
        }
        if (issuer.containsKey("8A")) {
            data.put("8A", issuer.get("8A").getValue());
        }
        if (issuer.containsKey("91")) {
            command(0x00, 0x82, 0x00, 0x00, issuer.get("91").getValue());
        }
        runScript(issuer.get("71"));
        boolean approved = "3030".equals(hex(data.get("8A")));
        int result = generateAc(approved ? 0x40 : 0x00, "8D", out);
        runScript(issuer.get("72"));
        return result;
    }

    public static synchronized int emvGetDolData(byte[] dol, ByteArrayOutputStream out) {
        for (int pos = 0; pos < dol.length; ) {
            int tagEnd = tagEnd(dol, pos);
            String tag = hex(Arrays.copyOfRange(dol, pos, tagEnd));
            pos = tagEnd + 1;
            if (data.containsKey(tag)) {
                write(out, tag, data.get(tag));
            }
        }
        return OK;
    }

    public static synchronized int emvGetTradeLog(ByteArrayOutputStream out) {
        if (aids.isEmpty() || command(0x00, 0xA4, 0x04, 0x00, aids.get(0)) == null) {
            return NO_APP;
        }
        byte[] logEntry = parse(command(0x80, 0xCA, 0x9F, 0x4D, null)).get("9F4D");
        byte[] dol = parse(command(0x80, 0xCA, 0x9F, 0x4F, null)).get("9F4F");
        if (logEntry == null || logEntry.length < 2 || dol == null) {
            return CARD_ERROR;
        }
        for (int record = 1; record <= (logEntry[1] & 0xFF); record++) {
            byte[] raw = command(0x00, 0xB2, record, (logEntry[0] << 3) | 4, null);
            if (raw == null) {
                break;
            }
            ByteArrayOutputStream tlvs = new ByteArrayOutputStream();
            for (int pos = 0, at = 0; pos < dol.length && at < raw.length; ) {
                int tagEnd = tagEnd(dol, pos);
                int len = dol[tagEnd] & 0xFF;
                write(tlvs, hex(Arrays.copyOfRange(dol, pos, tagEnd)),
                        Arrays.copyOfRange(raw, at, Math.min(raw.length, at + len)));
                pos = tagEnd + 1;
                at += len;
            }
            out.write(tlvs.size());
            out.write(tlvs.toByteArray(), 0, tlvs.size());
        }
        return OK;
    }

    /** Selects the candidate, gets its processing options and reads its records. */
    private static int readApplication(int index, ByteArrayOutputStream out) {
        if (index < 0 || index >= candidates.size()) {
            return NO_APP;
        }
        byte[] fci = command(0x00, 0xA4, 0x04, 0x00, candidates.get(index));
        if (fci == null) {
            return CARD_ERROR;
        }
        data.putAll(parse(fci));
        data.put("84", candidates.get(index));
        byte[] pdol = data.containsKey("9F38") ? dolValues(data.get("9F38")) : new byte[0];
        byte[] gpo = command(0x80, 0xA8, 0x00, 0x00, ArraysUtils.mergeByteArray(new byte[] { (byte) 0x83, (byte) pdol.length }, pdol));
        if (gpo == null || gpo.length < 2) {
            return CARD_ERROR;
        }
        if (gpo[0] == (byte) 0x80) {
            data.put("82", Arrays.copyOfRange(gpo, 2, 4));
            data.put("94", Arrays.copyOfRange(gpo, 4, gpo.length));
        } else {
            data.putAll(parse(gpo));
        }
        byte[] afl = data.get("94");
        for (int i = 0; afl != null && i + 3 < afl.length; i += 4) {
            for (int record = afl[i + 1] & 0xFF; record <= (afl[i + 2] & 0xFF); record++) {
                byte[] read = command(0x00, 0xB2, record, (afl[i] & 0xF8) | 4, null);
                if (read == null) {
                    return CARD_ERROR;
                }
                data.putAll(parse(read));
            }
        }
        if ((data.get("9C")[0] & 0xFF) == TRADE_QUERY) {
            data.putAll(parse(command(0x80, 0xCA, 0x9F, 0x79, null)));
            step = 0;
            return OK;
        }
        byte[] cvmList = data.get("8E");
        data.put("9F34", cvmList == null || cvmList.length < 10 ? new byte[] { 0x1F, 0x00, 0x02 }
                : new byte[] { cvmList[8], cvmList[9], 0x00 });
        for (String tag : new String[] { "5A", "5F34", "57", "5F24", "9F51", "5F2A", "9F34" }) {
            if (data.containsKey(tag)) {
                write(out, tag, data.get(tag));
            }
        }
        step = 2;
        return CARDHOLDER_VERIFY;
    }

    /** GENERATE AC of the type with the data the card's CDOL (8C or 8D) asks for. */
    private static int generateAc(int type, String cdol, ByteArrayOutputStream out) {
        byte[] response = command(0x80, 0xAE, type, 0x00, dolValues(data.containsKey(cdol) ? data.get(cdol) : new byte[0]));
        if (response == null || response.length < 2) {
            step = 0;
            return CARD_ERROR;
        }
        if (response[0] == (byte) 0x80 && response.length >= 13) {
            data.put("9F27", Arrays.copyOfRange(response, 2, 3));
            data.put("9F36", Arrays.copyOfRange(response, 3, 5));
            data.put("9F26", Arrays.copyOfRange(response, 5, 13));
            data.put("9F10", Arrays.copyOfRange(response, 13, response.length));
        } else {
            data.putAll(parse(response));
        }
        int cid = data.containsKey("9F27") ? data.get("9F27")[0] & 0xC0 : 0;
        if (cid == 0x80 && type == 0x80) {
            for (String tag : FIELD_55) {
                if (data.containsKey(tag)) {
                    write(out, tag, data.get(tag));
                }
            }
            step = 3;
            return ONLINE;
        }
        step = 0;
        write(out, "9F27", new byte[] { (byte) cid });
        return cid == 0x40 ? OK : DECLINED;
    }

    /** Sends the command (86) of an issuer script to the card. */
    private static void runScript(BERTLV script) {
        Map<String, BERTLV> commands = script == null ? null : TlvUtils.parseTLV(script.getValue());
        if (commands != null && commands.containsKey("86")) {
            transmit(commands.get("86").getValue());
        }
    }

    /** The values a DOL asks for, each its length: what the trade holds, zeros for the rest. */
    private static byte[] dolValues(byte[] dol) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int pos = 0; pos < dol.length; ) {
            int tagEnd = tagEnd(dol, pos);
            int len = dol[tagEnd] & 0xFF;
            byte[] value = data.get(hex(Arrays.copyOfRange(dol, pos, tagEnd)));
            byte[] field = new byte[len];
            if (value != null) {
                int n = Math.min(len, value.length);
                System.arraycopy(value, 0, field, len - n, n);
            }
            out.write(field, 0, len);
            pos = tagEnd + 1;
        }
        return out.toByteArray();
    }

    private static int tagEnd(byte[] dol, int pos) {
        int end = pos + 1;
        if ((dol[pos] & 0x1F) == 0x1F) {
            while ((dol[end++] & 0x80) != 0) {
            }
        }
        return end;
    }

    /** A command APDU to the card; its response without the status word, or null unless 90 00. */
    private static byte[] command(int cla, int ins, int p1, int p2, byte[] body) {
        byte[] header = { (byte) cla, (byte) ins, (byte) p1, (byte) p2 };
        byte[] apdu = body == null ? ArraysUtils.mergeByteArray(header, new byte[] { 0 })
                : ArraysUtils.mergeByteArray(ArraysUtils.mergeByteArray(header, new byte[] { (byte) body.length }), ArraysUtils.mergeByteArray(body, new byte[] { 0 }));
        byte[] response = transmit(apdu);
        if (response == null || response.length < 2 || response[response.length - 2] != (byte) 0x90
                || response[response.length - 1] != 0) {
            return null;
        }
        return Arrays.copyOf(response, response.length - 2);
    }

    private static byte[] transmit(byte[] apdu) {
        try {
            // The band object exists once the SDK's service is up; the context is then not used.
            return LakalaBand.getInstance(null).communication(ICCardSlot.IC_SLOT_SLE, apdu);
        } catch (NullPointerException e) {
            return null;
        }
    }

    /** The data objects of a response, templates (6F, A5, BF0C, 70, 77) opened. */
    private static Map<String, byte[]> parse(byte[] bytes) {
        Map<String, byte[]> out = new HashMap<String, byte[]>();
        Map<String, BERTLV> tlvs = bytes == null ? null : TlvUtils.parseTLV(bytes);
        if (tlvs != null) {
            for (BERTLV tlv : tlvs.values()) {
                if ((ByteUtils.hexString2ByteArray(tlv.getTag())[0] & 0x20) != 0) {
                    out.putAll(parse(tlv.getValue()));
                } else {
                    out.put(tlv.getTag(), tlv.getValue());
                }
            }
        }
        return out;
    }

    private static void write(ByteArrayOutputStream out, String tag, byte[] value) {
        byte[] tlv = new BERTLV(tag, value).toBERTLVByteArray();
        out.write(tlv, 0, tlv.length);
    }

    private static byte[] bcd(String pattern, Date date) {
        return ByteUtils.hexString2ByteArray(new SimpleDateFormat(pattern, Locale.US).format(date));
    }

    private static String hex(byte[] bytes) {
        return bytes == null ? null : ByteUtils.byteArray2HexString(bytes).toUpperCase();
    }

}
