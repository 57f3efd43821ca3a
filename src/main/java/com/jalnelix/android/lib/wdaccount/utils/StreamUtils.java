package com.jalnelix.android.lib.wdaccount.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream as UTF-8 text.
 */
public class StreamUtils {

    /** Reads to the end and closes the stream. */
    public static String read(InputStream inputStream) throws IOException {
        // A null stream gives null, not an empty string, and there is nothing to close.
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole buffer is decoded at once, so a multi-byte UTF-8 character split across
            // two 4096-byte reads stays intact.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            inputStream.close();
        }
    }
}
