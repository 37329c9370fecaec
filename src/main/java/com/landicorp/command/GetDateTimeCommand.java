package com.landicorp.command;

/**
 * Reads the band's clock: the reply is yyyyMMddHHmmss as 7 BCD bytes.
 */
public class GetDateTimeCommand extends RequestCommand {

    public GetDateTimeCommand() {
        super("E101");
    }

    @Override
    protected byte[] requestData() {
        return new byte[0];
    }
}
