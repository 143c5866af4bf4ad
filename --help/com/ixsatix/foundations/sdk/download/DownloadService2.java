package com.ixsatix.foundations.sdk.download;

import android.app.Application;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.List;

/**
 * What the app's file downloader does; IxsatixDownloader hands each call to the implementation in use.
 */
public interface DownloadService2 {
    void cancel(int id, String path);

    void cancelAll();

    BaseDownloadTask createDownloadTask(String url);

    void init(Application application);

    void pause(int id);

    int start(String url, String path, FileDownloadListener listener);

    void cancel(List<DownloadTask> tasks);

    void pause(List<DownloadTask> tasks);

    List<DownloadTask> start(List<DownloadTask> tasks, FileDownloadListener listener);
}
