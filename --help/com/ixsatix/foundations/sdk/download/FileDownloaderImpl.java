package com.ixsatix.foundations.sdk.download;

import android.app.Application;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.http.HttpUtils;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.dreamtobe.filedownloader.OkHttp3Connection;
import okhttp3.OkHttpClient;

public class FileDownloaderImpl implements DownloadService2 {

    private final String userAgentHeader = "User-Agent";
    private static final int TIMEOUT_SECONDS = 60;
    private static final int MAX_RETRY_TIMES = 3;

    @Override
    public void cancel(int id, String path) {
        // Stops the task and clears the library's stored data for this id and path.
        FileDownloader.getImpl().clear(id, path);
    }

    @Override
    public void cancelAll() {
        FileDownloader.getImpl().clearAllTaskData();
    }

    @Override
    public BaseDownloadTask createDownloadTask(String url) {
        // Every entry point rewrites the URL through the common module bridge before the library
        // sees it.
        String newUrl = ShadowManager.getCommonModuleBridge().getResourceAllowAccessUrl(url);
        // Sets no path, listener or retries; the caller configures and starts the returned task.
        return FileDownloader.getImpl().create(newUrl).addHeader(userAgentHeader, HttpUtils.getUserAgent(IxsatixApplication.getContext()));
    }

    @Override
    public void init(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Sets up the library with an OkHttp connection that uses 60-second timeouts. This must
        // run before any task is created.
        FileDownloader.setupOnApplicationOnCreate(application).connectionCreator(new OkHttp3Connection.Creator(builder));
    }

    @Override
    public void pause(int id) {
        FileDownloader.getImpl().pause(id);
    }

    @Override
    public int start(String url, String path, FileDownloadListener listener) {
        String newUrl = ShadowManager.getCommonModuleBridge().getResourceAllowAccessUrl(url);
        // The returned id is what pause and cancel take. A failed task is retried up to 3 times.
        return FileDownloader.getImpl().create(newUrl)
                .setPath(path)
                .setAutoRetryTimes(MAX_RETRY_TIMES)
                .addHeader(userAgentHeader, HttpUtils.getUserAgent(IxsatixApplication.getContext()))
                .setListener(listener)
                .start();
    }

    @Override
    public void cancel(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            FileDownloader.getImpl().clear(task.id, task.path);
        }
    }

    @Override
    public void pause(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            FileDownloader.getImpl().pause(task.id);
        }
    }

    @Override
    public List<DownloadTask> start(List<DownloadTask> tasks, FileDownloadListener listener) {
        for (DownloadTask task : tasks) {
            String newUrl = ShadowManager.getCommonModuleBridge().getResourceAllowAccessUrl(task.url);
             // Only queues each task and writes its id back into the caller's objects; nothing
             // runs until the start call below.
             task.id = FileDownloader.getImpl().create(newUrl)
                    .setPath(task.path)
                     .setAutoRetryTimes(MAX_RETRY_TIMES)
                    .setListener(listener)
                    .addHeader(userAgentHeader, HttpUtils.getUserAgent(IxsatixApplication.getContext()))
                     .asInQueueTask()
                     .enqueue();//单个任务
        }
        // false starts the queued tasks in parallel rather than one after another.
        FileDownloader.getImpl().start(listener, false);
        return tasks;
    }
}
