package com.landicorp.android.landibandb3sdk.emv;

import com.landicorp.android.landibandb3sdk.emv.bean.LDEMVTradeRecord;
import com.landicorp.android.landibandb3sdk.services.EMVTradeInterface;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the trade log of the card in the band through the EMV kernel. The kernel gives the log's
 * records one after another, each its length (one byte) and its data objects.
 */
public class LDGetEMVLogOperator {
    private final EMVTradeInterface emv;

    public LDGetEMVLogOperator(EMVTradeInterface emv) {
        this.emv = emv;
    }

    /** The records, newest first as the card keeps them; null when the log can't be read. */
    public List<LDEMVTradeRecord> start() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (emv.getTradeLog(out) != 0) {
            return null;
        }
        byte[] log = out.toByteArray();
        List<LDEMVTradeRecord> records = new ArrayList<LDEMVTradeRecord>();
        for (int pos = 0; pos < log.length; pos += 1 + (log[pos] & 0xFF)) {
            records.add(new LDEMVTradeRecord(Arrays.copyOfRange(log, pos + 1, pos + 1 + (log[pos] & 0xFF))));
        }
        return records;
    }
}
