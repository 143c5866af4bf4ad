package com.github.penfeizhou.animation.apng.decode;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.github.penfeizhou.animation.apng.io.APNGReader;
import com.github.penfeizhou.animation.io.StreamReader;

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
            StreamReader reader = new StreamReader(is);
            APNGReader byteBufferReader = new APNGReader(reader);
            List<Chunk> chunks = APNGParser.parse(byteBufferReader);
            int totalDurationMs = 0;
            // The total is the sum of frameDuration over every FCTL chunk; for example, three
            // chunks of 100 ms give 300.
            for (Chunk chunk : chunks) {
                if (chunk instanceof FCTLChunk) {
                    APNGFrame frameControlChunk = new APNGFrame(byteBufferReader, (FCTLChunk) chunk);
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
