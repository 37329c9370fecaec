package com.landicorp.command;

/**
 * Binds the band to the app serial number in data.
 */
public class BindBandCommand extends RequestCommand {
    public byte[] data;

    public BindBandCommand() {
        super("E10E");
    }

    @Override
    protected byte[] requestData() {
        return join(data);
    }
}
