package com.briririo.blesdk.business;

import com.briririo.blesdk.business.interf.IParseBack;

/**
 * What the device parsers share: the callback their results go to, and hex padding.
 */
public abstract class BaseParser {
    protected IParseBack parseCallback;

    /**
     * Hands one outcome to the callback: 10001 an error (the message), 20001 connect, 21002 real
     * time, 21003 history, 21004 a setting's answer (the bean).
     */
    protected void dispatchResult(int code, Object result) {
        if (parseCallback != null) {
            parseCallback.parseResult(code, result);
        }
    }

    /** hex with zeros in front to fill the given number of bytes, e.g. "a" for 1 byte is "0a". */
    protected String padLeft(String hex, int bytes) {
        StringBuilder padded = new StringBuilder(hex);
        while (padded.length() < bytes * 2) {
            padded.insert(0, '0');
        }
        return padded.toString();
    }
}
