package com.landicorp.command;

/**
 * Sends an APDU to the card in a slot: the reply is the card's response.
 */
public class SendApduCommand extends RequestCommand {
    public byte slot;
    public byte[] apdu;

    public SendApduCommand() {
        super("E10C");
    }

    @Override
    protected byte[] requestData() {
        return join(new byte[] { slot }, apdu);
    }
}
