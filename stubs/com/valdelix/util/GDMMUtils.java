// Stand-in for the valdelix media engine SDK: media facts read with android.media instead of the native demuxer.
package com.valdelix.util;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class GDMMUtils {

    /**
     * Width and height of the video's frames; throws when the file can't be read.
     */
    public static int[] getVideoWH(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width == null || height == null) {
                throw new IOException("no video stream in " + path);
            }
            return new int[]{Integer.parseInt(width), Integer.parseInt(height)};
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            retriever.release();
        }
    }

    /**
     * Duration in milliseconds, 0 when unknown.
     */
    public static long getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Index of the file's first track of the type ("audio", "video"), -1 when it has none or can't be read.
     */
    public static int getTrackIndex(String path, String type) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(type + "/")) {
                    return i;
                }
            }
            return -1;
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            extractor.release();
        }
    }

    /**
     * The frames at the times (microseconds), each scaled down by the ratio; null when none can be read.
     */
    public static Bitmap[] getFramesAtTimes(String path, long[] timesUs, int ratio) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap[] frames = new Bitmap[timesUs.length];
            boolean any = false;
            for (int i = 0; i < timesUs.length; i++) {
                Bitmap frame = retriever.getFrameAtTime(timesUs[i], MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null && ratio > 1) {
                    frame = Bitmap.createScaledBitmap(frame, Math.max(1, frame.getWidth() / ratio), Math.max(1, frame.getHeight() / ratio), true);
                }
                frames[i] = frame;
                any |= frame != null;
            }
            return any ? frames : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
