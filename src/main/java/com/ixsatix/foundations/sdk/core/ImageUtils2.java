package com.ixsatix.foundations.sdk.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Tells media files apart (video, audio, GIF, animated PNG, remote) and reads a video's size and
 * frames.
 */
public final class ImageUtils2 {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private ImageUtils2() {
    }

    /** An http or https address rather than a local file. */
    public static boolean isRemotePath(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static String mimeType(String path) {
        String extension = FileUtils.getFileExtension(path);
        return extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    public static boolean isVideo(String path) {
        String mime = mimeType(path);
        return mime != null && mime.startsWith("video/");
    }

    public static boolean isVideoFile(String path) {
        return isVideo(path);
    }

    public static boolean isAudio(String path) {
        String mime = mimeType(path);
        return mime != null && mime.startsWith("audio/");
    }

    public static boolean isGif(String path) {
        return "gif".equalsIgnoreCase(FileUtils.getFileExtension(path));
    }

    /** A PNG file whose chunks before the image data hold an animation control chunk (acTL). */
    public static boolean isApng(String path) {
        if (path == null || isRemotePath(path)) {
            return false;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] signature = new byte[PNG_SIGNATURE.length];
            in.readFully(signature);
            for (int i = 0; i < signature.length; i++) {
                if (signature[i] != PNG_SIGNATURE[i]) {
                    return false;
                }
            }
            while (true) {
                int length = in.readInt();
                byte[] type = new byte[4];
                in.readFully(type);
                String chunk = new String(type, "US-ASCII");
                if ("acTL".equals(chunk)) {
                    return true;
                }
                if ("IDAT".equals(chunk) || "IEND".equals(chunk)) {
                    return false;
                }
                in.skipBytes(length + 4);
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isWebp(String path) {
        return "webp".equalsIgnoreCase(FileUtils.getFileExtension(path));
    }

    /**
     * A moving image told by its first bytes, whatever its name: a GIF, an animated PNG, or a WebP
     * whose extended header has the animation flag.
     */
    public static boolean isAnimatedImageFile(String path) {
        if (path == null || isRemotePath(path)) {
            return false;
        }
        byte[] head = new byte[21];
        int read;
        try (FileInputStream in = new FileInputStream(path)) {
            read = in.read(head);
        } catch (IOException e) {
            return false;
        }
        if (read >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return true;
        }
        if (read >= 21 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P'
                && head[12] == 'V' && head[13] == 'P' && head[14] == '8' && head[15] == 'X') {
            return (head[20] & 0x02) != 0;
        }
        return isApng(path);
    }

    /** A GIF or an animated PNG. */
    public static boolean isAnimatedImage(String path) {
        return isGif(path) || isApng(path);
    }

    /** What a file holds, from its first bytes: {@link FileInfo#TYPE_MP4}, {@link FileInfo#TYPE_PNG} or 0. */
    public static FileInfo getFileInfo(String path) {
        byte[] head = new byte[12];
        int read = 0;
        if (path != null && !isRemotePath(path)) {
            try (FileInputStream in = new FileInputStream(path)) {
                read = in.read(head);
            } catch (IOException e) {
                read = 0;
            }
        }
        if (read >= PNG_SIGNATURE.length && java.util.Arrays.equals(java.util.Arrays.copyOf(head, PNG_SIGNATURE.length), PNG_SIGNATURE)) {
            return new FileInfo(FileInfo.TYPE_PNG);
        }
        if (read >= 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') {
            return new FileInfo(FileInfo.TYPE_MP4);
        }
        return new FileInfo(0);
    }

    /** A file's kind, as the video masks read it. */
    public static final class FileInfo {
        public static final int TYPE_MP4 = 21;
        public static final int TYPE_PNG = 33;

        public final int type;

        FileInfo(int type) {
            this.type = type;
        }
    }

    /** The video's width and height as shown (its rotation applied), or null when unreadable. */
    public static int[] getVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (width <= 0 || height <= 0) {
                return null;
            }
            return rotation % 180 == 0 ? new int[]{width, height} : new int[]{height, width};
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /** The rotation the video is shown with, in degrees (0, 90, 180, 270); 0 when unreadable. */
    public static int getVideoRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** A file's name and size for a log or an event, "name (n bytes)", or "name (missing)". */
    public static String describeFile(String path) {
        java.io.File file = new java.io.File(path);
        return file.getName() + (file.isFile() ? " (" + file.length() + " bytes)" : " (missing)");
    }

    /**
     * The video's size scaled down so that its longer side is at most maxDimension, in even
     * numbers; the video's own size when it is smaller, and {maxDimension, maxDimension} when it is
     * unreadable.
     */
    public static int[] getScaledVideoSize(String path, int maxDimension) {
        int[] size = getVideoSize(path);
        if (size == null) {
            return new int[]{maxDimension, maxDimension};
        }
        int longer = Math.max(size[0], size[1]);
        if (longer <= maxDimension) {
            return size;
        }
        float scale = maxDimension / (float) longer;
        return new int[]{even(size[0] * scale), even(size[1] * scale)};
    }

    /** A video whose longer side exceeds maxDimension or whose bit rate exceeds maxBitRate. */
    public static boolean needCompress(String path, int maxDimension, int maxBitRate) {
        int[] size = getVideoSize(path);
        if (size != null && Math.max(size[0], size[1]) > maxDimension) {
            return true;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) > maxBitRate;
        } catch (RuntimeException e) {
            return false;
        } finally {
            release(retriever);
        }
    }

    /** The frame at timeMs milliseconds, or null. */
    public static Bitmap getVideoFrame(String path, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    public static boolean isImage(String path) {
        String mime = mimeType(path);
        return mime != null && mime.startsWith("image/");
    }

    /** An image that does not move: neither a GIF nor an animated PNG. */
    public static boolean isStaticImage(String path) {
        return isImage(path) && !isGif(path) && !isApng(path);
    }

    /** The size of a video as shown, or of an image read from its header; {0, 0} when unreadable. */
    public static int[] getImageSize(String path) {
        if (isVideo(path)) {
            int[] size = getVideoSize(path);
            return size == null ? new int[]{0, 0} : size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The size of a video as shown, or of an image; {0, 0} when unreadable. */
    public static int[] getMediaSize(String path) {
        return getImageSize(path);
    }

    private static int even(float value) {
        return Math.max(2, Math.round(value / 2f) * 2);
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
