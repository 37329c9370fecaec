package com.landicorp.command;

import com.landicorp.util.ByteUtils;

import java.util.Arrays;

/**
 * Sends a command given whole: its first two bytes are the command code, the rest its data.
 */
public class SendRawCommand extends RequestCommand {
    public byte[] data;

    public SendRawCommand() {
        super("");
    }

    @Override
    protected byte[] requestData() {
        commandCode = ByteUtils.byteArray2HexString(Arrays.copyOf(data, 2)).toUpperCase();
        return Arrays.copyOfRange(data, 2, data.length);
    }
}
