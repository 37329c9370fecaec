// Stand-in for the band maker's link library (com.landicorp.robert.comm, not served by any
// registry): text to the bytes the band takes.
package com.landicorp.robert.comm.util;

import java.nio.charset.Charset;

public class ByteConverter {
    /** The text's characters as ASCII bytes. */
    public static byte[] stringToBytes(String text) {
        return text.getBytes(Charset.forName("US-ASCII"));
    }
}
