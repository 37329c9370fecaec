package com.landicorp.command;

/**
 * Sets the band's power state to powerCode.
 */
public class SetSystemPowerCommand extends RequestCommand {
    public byte powerCode;

    public SetSystemPowerCommand() {
        super("E105");
    }

    @Override
    protected byte[] requestData() {
        return new byte[] { powerCode };
    }
}
