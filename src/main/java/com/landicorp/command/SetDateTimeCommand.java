package com.landicorp.command;

import com.landicorp.util.ByteUtils;

/**
 * Sets the band's clock: dateTime is yyyyMMddHHmmss, sent as 7 BCD bytes.
 */
public class SetDateTimeCommand extends RequestCommand {
    public String dateTime;

    public SetDateTimeCommand() {
        super("E102");
    }

    @Override
    protected byte[] requestData() {
        return ByteUtils.hexString2ByteArray(dateTime);
    }
}
