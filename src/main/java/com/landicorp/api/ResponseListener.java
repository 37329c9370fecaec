package com.landicorp.api;

/**
 * What every command's listener hears when the band or the link fails the command.
 */
public interface ResponseListener {
    void onError(int code, String message);
}
