package com.ixsatix.module.ttxs.webview.modle;

/** Upload progress as the page receives it (uploadFileProgress): percent of the files done. */
public class UploadFileProgressBean {
    public int progress;

    public UploadFileProgressBean(int progress) {
        this.progress = progress;
    }
}
