package util;

import java.io.File;

/**
 * Clears old files out of a cache folder.
 */
public final class CacheCleaner {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private CacheCleaner() {
    }

    /** Deletes the folder's files last changed more than maxAgeDays days ago (0.5: twelve hours). */
    public static void clean(File dir, float maxAgeDays) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - (long) (maxAgeDays * DAY_MILLIS);
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
