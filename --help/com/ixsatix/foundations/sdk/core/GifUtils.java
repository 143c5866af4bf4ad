package com.ixsatix.foundations.sdk.core;

import androidx.annotation.Nullable;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Frame facts of an animated image file, read from its headers: the frame count of a GIF or
 * APNG, and the delay of a GIF's first frame.
 */
public final class GifUtils {

    private GifUtils() {
    }

    /**
     * The number of frames; 0 when the file can't be read.
     */
    public static int getFrameCount(@Nullable String path) {
        int[] info = read(path);
        return info[0];
    }

    /**
     * The first frame's delay in milliseconds; 0 when unknown.
     */
    public static int getFrameDelay(@Nullable String path) {
        int[] info = read(path);
        return info[1];
    }

    private static int[] read(@Nullable String path) {
        int[] info = {0, 0};
        if (path == null) {
            return info;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(path.startsWith("file://") ? path.substring(7) : path))) {
            byte[] head = new byte[8];
            in.readFully(head);
            if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
                readGif(in, head, info);
            } else if ((head[1] & 0xFF) == 'P' && head[2] == 'N' && head[3] == 'G') {
                readPng(in, info);
            }
        } catch (IOException e) {
            // unreadable: counts stay as read so far
        }
        return info;
    }

    private static void readGif(DataInputStream in, byte[] head, int[] info) throws IOException {
        // head holds "GIF89a" and the first two bytes of the screen descriptor
        byte[] rest = new byte[5];
        in.readFully(rest);
        int flags = rest[2] & 0xFF;
        if ((flags & 0x80) != 0) {
            skip(in, 3 * (1 << ((flags & 7) + 1)));
        }
        while (true) {
            int block = in.read();
            if (block == 0x2C) {
                info[0]++;
                byte[] desc = new byte[9];
                in.readFully(desc);
                int localFlags = desc[8] & 0xFF;
                if ((localFlags & 0x80) != 0) {
                    skip(in, 3 * (1 << ((localFlags & 7) + 1)));
                }
                in.read();
                skipSubBlocks(in);
            } else if (block == 0x21) {
                int label = in.read();
                if (label == 0xF9 && info[0] == 0) {
                    byte[] gce = new byte[5];
                    in.readFully(gce);
                    info[1] = ((gce[2] & 0xFF) | ((gce[3] & 0xFF) << 8)) * 10;
                }
                skipSubBlocks(in);
            } else {
                return;
            }
        }
    }

    private static void readPng(DataInputStream in, int[] info) throws IOException {
        info[0] = 1;
        while (true) {
            int length = in.readInt();
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, "ISO-8859-1");
            if ("acTL".equals(name)) {
                info[0] = in.readInt();
                skip(in, length - 4 + 4);
            } else if ("IEND".equals(name) || "IDAT".equals(name)) {
                return;
            } else {
                skip(in, length + 4);
            }
        }
    }

    private static void skipSubBlocks(InputStream in) throws IOException {
        int size;
        while ((size = in.read()) > 0) {
            skip(in, size);
        }
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                throw new IOException("end of file");
            }
            count -= skipped;
        }
    }
}
