package com.ixsatix.module.ttxs.webview.modle;

import download.DownloadTask;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 多媒体（图片、视频）下载任务计划实体
 * 图片存放在 imageDownloadTaskList 这个list集合中，视频存放在 videoDownloadTaskList 这个list集合中
 */
public class MediaDownloadTaskBean implements Serializable {

    /**
     * Both lists are null until set, and the setters store the given list itself. Serializing this
     * bean only succeeds if the lists and every DownloadTask in them are Serializable.
     */
    private List<DownloadTask> imageDownloadTaskList;
    private List<DownloadTask> videoDownloadTaskList;

    public List<DownloadTask> getImageDownloadTaskList() {
        return imageDownloadTaskList;
    }

    public List<DownloadTask> getVideoDownloadTaskList() {
        return videoDownloadTaskList;
    }

    public void setImageDownloadTaskList(List<DownloadTask> imageDownloadTaskList) {
        this.imageDownloadTaskList = imageDownloadTaskList;
    }

    public void setVideoDownloadTaskList(List<DownloadTask> videoDownloadTaskList) {
        this.videoDownloadTaskList = videoDownloadTaskList;
    }

    @Override
    public String toString() {
        return "MediaDownloadTaskBean{" +
                "imageDownloadTaskList=" + imageDownloadTaskList +
                ", videoDownloadTaskList=" + videoDownloadTaskList +
                '}';
    }
}
