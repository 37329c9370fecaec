package com.landicorp.download;

/** A received frame that breaks the format; its code tells which part (-1 STX ... -5 ETX). */
public class FrameException extends Exception {
    private int errorCode;

    public FrameException(String message) {
        super(message);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
