package app.media;

import android.content.Context;
import android.util.SparseArray;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.module.imagepicker.data.MediaFile;
import com.ixsatix.module.imagepicker.data.MediaFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Groups media into an all-media folder (key -1), an all-video folder (key -2) and one folder per
 * bucket id.
 */
public abstract class MediaFolderBuilder {
    public static List buildImageFolders(Context context, final ArrayList imageFiles) {
        return buildFolders(context, imageFiles, null, false);
    }

    public static List buildVideoFolders(Context context, ArrayList videoFiles) {
        return buildFolders(context, null, videoFiles, false);
    }

    /**
     * @param filterByType 是否按类型（图片、视频）区分
     */
    public static List buildFolders(Context context, final ArrayList imageFiles, final ArrayList videoFiles, boolean filterByType) {
        SparseArray folders = new SparseArray<MediaFolder>();
        ArrayList allFiles = new ArrayList();

        if (imageFiles != null) {
            allFiles.addAll(imageFiles);
        }

        if (videoFiles != null) {
            allFiles.addAll(videoFiles);
        }

        // Images and videos are sorted together, newest modified first. The first file becomes the
        // cover of the all-media folder.
        Collections.sort(allFiles, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByDateModified((MediaFile) o1, (MediaFile) o2);
            }

            int compareByDateModified(MediaFile o1, MediaFile o2) {
                // Comparing with > and < avoids the overflow that subtracting longs into an int
                // could cause.
                if (o1.getDateModified() > o2.getDateModified()) {
                    return -1;
                } else if (o1.getDateModified() < o2.getDateModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        if (!allFiles.isEmpty()) {
            // Built only when at least one file exists, because get(0) supplies the cover.
            MediaFolder myAlbum = new MediaFolder(-1, context.getString(R.string.picker_all_media), ((MediaFile) allFiles.get(0)).getPath(), allFiles);
            if (filterByType) {
                if (videoFiles != null && !videoFiles.isEmpty()) {
                        // This sorts the caller's list in place, so the passed list is reordered.
                        Collections.sort(videoFiles, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByDateModified((MediaFile) o1, (MediaFile) o2);
                            }
                            int compareByDateModified(MediaFile o1, MediaFile o2) {
                                if (o1.getDateModified() > o2.getDateModified()) {
                                    return -1;
                                } else if (o1.getDateModified() < o2.getDateModified()) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                    myAlbum.setOnlyVideoFileList(videoFiles);
                }

                if (imageFiles != null && !imageFiles.isEmpty()) {
                    Collections.sort(imageFiles, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByDateModified((MediaFile) o1, (MediaFile) o2);
                        }
                        int compareByDateModified(MediaFile o1, MediaFile o2) {
                            if (o1.getDateModified() > o2.getDateModified()) {
                                return -1;
                            } else if (o1.getDateModified() < o2.getDateModified()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    myAlbum.setOnlyImageFileList(imageFiles);
                }
            }

            folders.put(-1, myAlbum);
        }

        // Without filterByType, videoFiles keeps the caller's order, so its cover is whichever
        // file comes first there.
        if (videoFiles != null && !videoFiles.isEmpty()) {
            MediaFolder videoAlbum = new MediaFolder(-2, context.getString(R.string.picker_all_video), ((MediaFile) videoFiles.get(0)).getPath(), videoFiles);
            videoAlbum.setOnlyVideoFileList(videoFiles);
            folders.put(-2, videoAlbum);
        }

        if(!allFiles.isEmpty()) {
            int fileCount = allFiles.size();

            for(int index = 0; index < fileCount; ++index) {
                MediaFile value = (MediaFile)allFiles.get(index);
                int key = value.getFolderId();
                MediaFolder mediaFolder = (MediaFolder)folders.get(key);
                // A new folder takes its name and cover from the first file seen for that bucket.
                // Because allFiles is sorted, that file is the newest one.
                if(mediaFolder == null) {
                    mediaFolder = new MediaFolder(key, value.getFolderName(), value.getPath(), new ArrayList());
                }

                ArrayList medias = mediaFolder.getMediaFileList();
                medias.add(value);
                // With filterByType, each file is also added to the folder's video or image
                // sublist according to isVideo.
                if (filterByType) {
                    if (value.isVideo()) {
                        mediaFolder.getOnlyVideoFileList().add(value);
                    } else {
                        mediaFolder.getOnlyImageFileList().add(value);
                    }
                }
                mediaFolder.setMediaFileList(medias);
                folders.put(key, mediaFolder);
            }
        }

        List mediaFolders = new ArrayList();

        // SparseArray iterates in ascending key order, so -2 and -1 come before bucket ids here.
        for (int i = 0; i < folders.size(); i++) {
            mediaFolders.add(folders.valueAt(i));
        }

        // Folders with more files come first. Collections.sort is stable, so ties keep the key
        // order from above.
        Collections.sort(mediaFolders, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByFileCount((MediaFolder) o1, (MediaFolder) o2);
            }

            int compareByFileCount(MediaFolder o1, MediaFolder o2) {
                if (o1.getMediaFileList().size() > o2.getMediaFileList().size()) {
                    return -1;
                } else if (o1.getMediaFileList().size() < o2.getMediaFileList().size()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return mediaFolders;
    }
}
