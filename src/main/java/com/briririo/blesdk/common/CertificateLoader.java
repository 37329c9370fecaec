/*
 * Reads a whole input stream into one byte array and appends it to a static, class-wide list of
 * certificates. The method is static synchronized, so concurrent additions to that shared list are
 * serialized. A null stream is logged and ignored.
 */
package com.briririo.blesdk.common;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc Collects the bytes of certificates read from input streams.
 */
public class CertificateLoader {
    public static final String TAG = CertificateLoader.class.getSimpleName();

    private static List<byte[]> certificates = new ArrayList<>();

    public synchronized static void addCertificate(InputStream inputStream) {
        Log.i(TAG, "#addCertificate inputStream = " + inputStream);
        if (null == inputStream) {
            return;
        }
        try {
            List<byte[]> bytes = new ArrayList<>();
            int avi = 0;
            int totalSize=0;
            // Reads in chunks sized by available() and keeps each chunk trimmed to its actual read
            // count n. It stops when available() reports zero or read returns -1. Chunks of 3 and
            // 2 bytes give totalSize 5, and they are joined in order below.
            while ((avi = inputStream.available()) > 0) {
                byte[] d = new byte[avi];
                int n = inputStream.read(d);
                if (n < 0) {
                    break;
                }
                bytes.add(Arrays.copyOf(d, n));
                totalSize+=n;
            }
            byte[] allD = new byte[totalSize];
            int offset = 0;
            for (byte[] b : bytes) {
                System.arraycopy(b, 0, allD, offset, b.length);
                offset += b.length;
            }
            certificates.add(allD);
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
    }

}
