/*
 * Finds a GIF's duration in milliseconds. It first tries the platform Movie decoder; if that gives
 * no positive duration or throws, the whole file is read into memory and parsed with GifParser.
 * Streams are closed through closeQuietly, and 0 is returned when both approaches fail.
 */
package com.ixsatix.foundations.sdk.core;

import android.graphics.Movie;

import com.ixsatix.foundations.sdk.utils.gifmaker.GifParser;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class MediaDurationUtils {

    /**
     * 获取Gif图时长
     * @param filePath String:gif地址
     * @return Gif图时长，获取失败时返回0
     */
    public static int getDuration(String filePath) {
        if (filePath == null) return 0;
        FileInputStream movieStream = null;
        try {
            movieStream = new FileInputStream(filePath);
            // A null Movie from an undecodable stream throws on duration(); the exception is
            // caught and the GifParser fallback still runs.
            Movie movie = Movie.decodeStream(movieStream);
            int duration = movie.duration();
            if (duration > 0) return duration;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(movieStream);
        }
        // Movie 无法得到时长时，自行解析 gif 数据
        DataInputStream dataInputStream = null;
        try {
            GifParser gifParser = new GifParser();
            File file = new File(filePath);
            // The whole file is held in one byte array sized from file.length(), so the file must
            // fit in memory and within int range.
            byte[] imgByte = new byte[(int) file.length()];
            dataInputStream = new DataInputStream(new FileInputStream(file));
            dataInputStream.readFully(imgByte);
            gifParser.parse(imgByte);
            return gifParser.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(dataInputStream);
        }
        return 0;
    }

    /**
     * Swallows and prints close failures so they cannot hide the duration result.
     */
    private static void closeQuietly(Closeable output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
