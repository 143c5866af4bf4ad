package com.ixsatix.foundations.sdk.utils.gifmaker;

/**
 * Walks a GIF file's blocks and adds up its frames' delays.
 */
public class GifParser {

    private int duration;

    /** Parses the whole GIF; a malformed file stops the walk where it breaks. */
    public void parse(byte[] data) {
        duration = 0;
        if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return;
        }
        int pos = 13;
        int flags = data[10] & 0xFF;
        if ((flags & 0x80) != 0) {
            pos += 3 * (1 << ((flags & 0x07) + 1));
        }
        while (pos < data.length) {
            int block = data[pos++] & 0xFF;
            if (block == 0x21) {
                if (pos >= data.length) {
                    return;
                }
                int label = data[pos++] & 0xFF;
                if (label == 0xF9 && pos + 4 < data.length) {
                    // Graphic control extension: the frame's delay in hundredths of a second.
                    duration += ((data[pos + 2] & 0xFF) | ((data[pos + 3] & 0xFF) << 8)) * 10;
                }
                pos = skipSubBlocks(data, pos);
            } else if (block == 0x2C) {
                if (pos + 9 > data.length) {
                    return;
                }
                int localFlags = data[pos + 8] & 0xFF;
                pos += 9;
                if ((localFlags & 0x80) != 0) {
                    pos += 3 * (1 << ((localFlags & 0x07) + 1));
                }
                pos = skipSubBlocks(data, pos + 1);
            } else {
                return;
            }
        }
    }

    private static int skipSubBlocks(byte[] data, int pos) {
        while (pos < data.length) {
            int size = data[pos++] & 0xFF;
            if (size == 0) {
                break;
            }
            pos += size;
        }
        return pos;
    }

    /** The sum of the frame delays, in milliseconds. */
    public int getDuration() {
        return duration;
    }
}
