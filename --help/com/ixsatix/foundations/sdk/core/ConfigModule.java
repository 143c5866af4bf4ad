package com.ixsatix.foundations.sdk.core;

import android.media.MediaMetadataRetriever;

/**
 * Reads the media facts that gallery entries carry.
 */
public final class ConfigModule {

    private ConfigModule() {
    }

    /** The video's duration in milliseconds, 0 when it can't be read. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
