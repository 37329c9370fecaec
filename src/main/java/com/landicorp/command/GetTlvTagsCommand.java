package com.landicorp.command;

import java.util.Set;

/**
 * Reads the band's values of the given tags (two bytes each, high first): the reply is a run of
 * TLV objects, one for each tag the band holds.
 */
public class GetTlvTagsCommand extends RequestCommand {
    public Set<Integer> tags;

    public GetTlvTagsCommand() {
        super("E106");
    }

    @Override
    protected byte[] requestData() {
        byte[] out = new byte[tags.size() * 2];
        int pos = 0;
        for (Integer tag : tags) {
            out[pos++] = (byte) (tag >> 8);
            out[pos++] = (byte) (int) tag;
        }
        return out;
    }
}
