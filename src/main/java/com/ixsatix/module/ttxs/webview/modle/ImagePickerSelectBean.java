package com.ixsatix.module.ttxs.webview.modle;

/**
 * A picked image or video frame as the page receives it (imagePickerSelectPic): its path, kind,
 * size and the frame as a base64 data URL.
 */
public class ImagePickerSelectBean {
    public String nativePath;
    public boolean isVideo;
    public int height;
    public int width;
    public String image;

    public ImagePickerSelectBean(String nativePath, boolean isVideo, int height, int width, String image) {
        this.nativePath = nativePath;
        this.isVideo = isVideo;
        this.height = height;
        this.width = width;
        this.image = image;
    }
}
