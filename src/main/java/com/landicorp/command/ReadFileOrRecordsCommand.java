package com.landicorp.command;

/**
 * Reads a file, or the records of a file, of the given file code: the reply is its content.
 */
public class ReadFileOrRecordsCommand extends RequestCommand {
    public byte fileCode;
    public boolean isRecord;
    public byte[] data;

    public ReadFileOrRecordsCommand() {
        super("E110");
    }

    @Override
    protected byte[] requestData() {
        return join(new byte[] { fileCode, (byte) (isRecord ? 1 : 0) }, data);
    }
}
