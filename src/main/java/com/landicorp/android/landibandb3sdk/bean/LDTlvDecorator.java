package com.landicorp.android.landibandb3sdk.bean;

import com.landicorp.util.BERTLV;
import com.landicorp.util.ByteUtils;
import com.landicorp.util.TlvUtils;

import java.util.Map;

/**
 * Reads a bean whose bytes are the card's BER-TLV data objects: each value as a hex string.
 */
public abstract class LDTlvDecorator {
    private final Map<String, BERTLV> tlvs;

    protected LDTlvDecorator(LDRawBean bean) {
        tlvs = bean == null ? null : TlvUtils.parseTLV(bean.getLandiBytes());
    }

    /** The hex value of the tag; null when the data has no such tag. */
    protected String hex(String tag) {
        BERTLV tlv = tlvs == null ? null : tlvs.get(tag);
        return tlv == null ? null : ByteUtils.byteArray2HexString(tlv.getValue()).toUpperCase();
    }
}
