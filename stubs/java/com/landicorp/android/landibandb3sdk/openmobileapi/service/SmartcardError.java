// Stand-in for the Open Mobile API service's SmartcardError (not served by any registry): carries
// a terminal's failure back to the caller.
package com.landicorp.android.landibandb3sdk.openmobileapi.service;

import java.io.IOException;

public class SmartcardError {
    private Exception error;

    public void set(Exception e) {
        error = e;
    }

    public void throwIfSet() throws IOException {
        if (error != null) {
            throw new IOException(error.getMessage(), error);
        }
    }
}
