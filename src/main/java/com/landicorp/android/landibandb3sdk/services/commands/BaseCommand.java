package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Message;

/**
 * One request to LDDeviceOperatorServices: the message it sends and what it reads from the
 * service's reply. A command either overrides isReady and parseResult, or says through
 * needResponse that it reads the reply, in parseResponse or handleResponse.
 */
public abstract class BaseCommand {

    public abstract Message buildMessage();

    /** Whether the command holds what the service needs. */
    public boolean isValid() {
        return true;
    }

    public boolean isReady() {
        return isValid();
    }

    public boolean needResponse() {
        return false;
    }

    public void parseResponse(Message msg) {
        handleResponse(msg);
    }

    public void handleResponse(Message msg) {
    }

    /** Reads the reply when the command wants one and one came. */
    public void handleReply(Message reply) {
        parseResult(reply);
    }

    public void parseResult(Message result) {
        if (needResponse() && result != null) {
            parseResponse(result);
        }
    }
}
