package com.landicorp.command;

/**
 * Reads one page of the band's secure storage.
 */
public class Sel78ReadPageCommand extends RequestCommand {
    public byte pageIndex;

    public Sel78ReadPageCommand() {
        super("E108");
    }

    @Override
    protected byte[] requestData() {
        return new byte[] { pageIndex };
    }
}
