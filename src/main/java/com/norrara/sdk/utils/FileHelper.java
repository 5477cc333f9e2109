/*
 * Reads a raw resource in full and returns it as a UTF-8 string.
 */
package com.norrara.sdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class FileHelper {

    public static String readFromJsonFile(Context context, int resourceJson) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(resourceJson);

        Writer writer = new StringWriter();
        // Chunks of up to 1024 chars are copied into the writer, ending when read returns -1 at
        // the end of the stream.
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // The stream under the reader is closed even if decoding or reading throws; the
            // IOException still reaches the caller.
            inputStream.close();
        }

        return writer.toString();
    }
}
