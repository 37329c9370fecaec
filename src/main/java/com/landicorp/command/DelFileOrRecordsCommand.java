package com.landicorp.command;

/**
 * Deletes the file, or the records, of the given file code.
 */
public class DelFileOrRecordsCommand extends RequestCommand {
    public byte fileCode;

    public DelFileOrRecordsCommand() {
        super("E111");
    }

    @Override
    protected byte[] requestData() {
        return new byte[] { fileCode };
    }
}
