package com.landicorp.command;

import com.landicorp.util.BERTLV;

import java.util.Map;

/**
 * Sets the band's values of the given tags, sent as a run of TLV objects.
 */
public class SetTlvTagsCommand extends RequestCommand {
    public Map<Integer, byte[]> tlvMap;

    public SetTlvTagsCommand() {
        super("E107");
    }

    @Override
    protected byte[] requestData() {
        byte[] out = new byte[0];
        for (Map.Entry<Integer, byte[]> item : tlvMap.entrySet()) {
            BERTLV tlv = new BERTLV(String.format("%04X", item.getKey()), item.getValue());
            out = join(out, tlv.toBERTLVByteArray());
        }
        return out;
    }
}
