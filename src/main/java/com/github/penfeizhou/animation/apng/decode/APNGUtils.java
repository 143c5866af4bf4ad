package com.github.penfeizhou.animation.apng.decode;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.github.penfeizhou.animation.apng.io.a_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class APNGUtils {

    @WorkerThread
    public static int getAPNGDurationMs(@Nullable String filePath) {
        // A null path, or any exception while opening or parsing, yields 0, so 0 also means
        // "unknown".
        if (filePath == null) {
            return 0;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            com.github.penfeizhou.animation.io.e_2 reader = new com.github.penfeizhou.animation.io.e_2(is);
            a_2 byteBufferReader = new a_2(reader);
            List<e_2> chunks = APNGParser.parse(byteBufferReader);
            int totalDurationMs = 0;
            // The total is the sum of frameDuration over every chunk of type f; for example, three
            // chunks of 100 ms give 300.
            for (e_2 chunk : chunks) {
                if (chunk instanceof f) {
                    c frameControlChunk = new c(byteBufferReader, (f) chunk);
                    totalDurationMs += frameControlChunk.frameDuration;
                }
            }
            return totalDurationMs;
        } catch (Exception ignore) {
            return 0;
        } finally {
            // The stream is closed on every path; a failure to close only prints the error and
            // does not change the result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
