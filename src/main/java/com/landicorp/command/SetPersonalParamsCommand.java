package com.landicorp.command;

import com.landicorp.params.PersonalParams;
import com.landicorp.util.ByteUtils;

/**
 * Sets the wearer's data: height, weight and sex a byte each, then the birthday yyyyMMdd as 4 BCD
 * bytes (zeros when unknown).
 */
public class SetPersonalParamsCommand extends RequestCommand {
    public PersonalParams params;

    public SetPersonalParamsCommand() {
        super("E104");
    }

    @Override
    protected byte[] requestData() {
        return join(new byte[] { (byte) params.height, (byte) params.weight, (byte) params.sex },
                ByteUtils.hexString2ByteArray((params.birthday + "00000000").substring(0, 8)));
    }
}
