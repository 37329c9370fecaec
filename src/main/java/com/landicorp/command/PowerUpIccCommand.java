package com.landicorp.command;

/**
 * Powers a card slot up: the reply is the card's answer to reset.
 */
public class PowerUpIccCommand extends RequestCommand {
    public byte slot;

    public PowerUpIccCommand() {
        super("E10A");
    }

    @Override
    protected byte[] requestData() {
        return new byte[] { slot };
    }
}
