package com.ixsatix.share.model;

import com.ixsatix.shadowinterface.model.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片分享
 */
public class ShareImageModel implements Serializable {
    /**
     * 要分享的图片
     */
    private List<Image> images;
    /**
     * 要发布的描述文字
     */
    private String text;

    /**
     * Returns "" rather than null when there are no images.
     */
    public String getFirstImagePath() {
        return (images != null && images.size() > 0) ? images.get(0).localPath : "";
    }

    public List<Image> getImages() {
        return images;
    }

    public String getText() {
        return text;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /**
     * Appends a new Image that has only localPath set. Repeated calls grow the list and never
     * replace it.
     */
    public void setLocalPath(String localPath) {
        Image m = new Image();
        m.localPath = localPath;
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(m);
    }

    /**
     * Appends each path in order after any images already present.
     */
    public void setLocalPaths(List<String> localPaths) {
        for (String path : localPaths) {
            setLocalPath(path);
        }
    }

    public void setText(String text) {
        this.text = text;
    }
}
