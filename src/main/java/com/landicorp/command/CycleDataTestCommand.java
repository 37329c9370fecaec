package com.landicorp.command;

/**
 * Sends data for the band to send back.
 */
public class CycleDataTestCommand extends RequestCommand {
    public byte[] data;

    public CycleDataTestCommand() {
        super("E10F");
    }

    @Override
    protected byte[] requestData() {
        return join(data);
    }
}
