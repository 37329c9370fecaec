package com.landicorp.download;

/** An error of the download link: its kind, text, the control code that raised it and its error code. */
public class DownloadError {
    private final int kind;
    private final String message;
    private int result;
    private int errorCode;

    public DownloadError(int kind, String message) {
        this.kind = kind;
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
