package app.media.util;

import java.util.Locale;

/**
 * Tells a media file's kind from its path's extension.
 */
public class MediaTypeUtils {
    private static final String[] VIDEO_EXTENSIONS = {
            ".mp4", ".m4v", ".3gp", ".3g2", ".mov", ".mkv", ".webm", ".avi", ".flv", ".wmv", ".ts", ".mpg", ".mpeg",
    };

    public static boolean isVideo(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGif(String path) {
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
