/*
 * Sends the slot code as a single byte after E10B, and passes the reply data to the callback.
 */
package com.landicorp.command;

/**
 * Powers a card slot down.
 */
public class PowerDownIccCommand extends RequestCommand {
    public byte slot;

    public PowerDownIccCommand() {
        super("E10B");
    }

    @Override
    protected byte[] requestData() {
        return new byte[] { slot };
    }
}
