package com.landicorp.command;

/**
 * Reads the band's identity and capabilities: the reply is a run of TLV objects.
 */
public class GetDeviceInfoCommand extends RequestCommand {

    public GetDeviceInfoCommand() {
        super("E103");
    }

    @Override
    protected byte[] requestData() {
        return new byte[0];
    }
}
