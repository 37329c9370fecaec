package com.briririo.blesdk.business.interf;

/**
 * Gets each outcome of a parser: a result code and its payload (see BaseParser.dispatchResult).
 */
public interface IParseBack {
    void parseResult(int code, Object result);
}
