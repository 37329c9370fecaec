package com.landicorp.command;

/**
 * Replaces the balance entries the band shows (none when data is null).
 */
public class FlushBalanceCommand extends RequestCommand {
    public byte[] data;

    public FlushBalanceCommand() {
        super("E10D");
    }

    @Override
    protected byte[] requestData() {
        return join(data);
    }
}
