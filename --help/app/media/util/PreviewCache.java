package app.media.util;

import com.ixsatix.module.imagepicker.data.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the grid's media list to the preview screen, which can't take it through an Intent.
 */
public class PreviewCache {
    private static final PreviewCache INSTANCE = new PreviewCache();
    private List<MediaFile> mediaFiles = new ArrayList<>();

    public static PreviewCache getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps a copy, so later changes to the grid's list do not move the preview's pages.
     */
    public void cache(List<MediaFile> files) {
        setMediaFiles(new ArrayList<>(files));
    }

    public void setMediaFiles(List<MediaFile> files) {
        mediaFiles = files;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }
}
