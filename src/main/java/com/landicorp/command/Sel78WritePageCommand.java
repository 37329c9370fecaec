package com.landicorp.command;

/**
 * Writes one page of the band's secure storage.
 */
public class Sel78WritePageCommand extends RequestCommand {
    public byte pageIndex;
    public byte[] data;

    public Sel78WritePageCommand() {
        super("E109");
    }

    @Override
    protected byte[] requestData() {
        return join(new byte[] { pageIndex }, data);
    }
}
