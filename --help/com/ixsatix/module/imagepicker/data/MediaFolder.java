package com.ixsatix.module.imagepicker.data;

import java.util.ArrayList;

/**
 * An album: the all-media folder (id -1), the all-video folder (id -2) or one MediaStore bucket.
 */
public class MediaFolder {
    private int folderId;
    private String folderName;
    private String folderCover;
    private ArrayList<MediaFile> mediaFileList;
    private ArrayList<MediaFile> onlyVideoFileList = new ArrayList<>();
    private ArrayList<MediaFile> onlyImageFileList = new ArrayList<>();

    public MediaFolder(int folderId, String folderName, String folderCover, ArrayList<MediaFile> mediaFileList) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.folderCover = folderCover;
        this.mediaFileList = mediaFileList;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderCover() {
        return folderCover;
    }

    public void setFolderCover(String folderCover) {
        this.folderCover = folderCover;
    }

    public ArrayList<MediaFile> getMediaFileList() {
        return mediaFileList;
    }

    public void setMediaFileList(ArrayList<MediaFile> mediaFileList) {
        this.mediaFileList = mediaFileList;
    }

    public ArrayList<MediaFile> getOnlyVideoFileList() {
        return onlyVideoFileList;
    }

    public void setOnlyVideoFileList(ArrayList<MediaFile> onlyVideoFileList) {
        this.onlyVideoFileList = onlyVideoFileList;
    }

    public ArrayList<MediaFile> getOnlyImageFileList() {
        return onlyImageFileList;
    }

    public void setOnlyImageFileList(ArrayList<MediaFile> onlyImageFileList) {
        this.onlyImageFileList = onlyImageFileList;
    }
}
