package com.ixsatix.foundations.sdk.download;

import android.app.Application;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.List;

public class IxsatixDownloader implements DownloadService2 {

    /**
     * The nested Holder delays building the instance until first call, and class initialization
     * makes that single creation thread-safe.
     */
    public static IxsatixDownloader getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        static final IxsatixDownloader INSTANCE = new IxsatixDownloader();
    }

    private DownloadService2 delegate;

    /**
     * Every method routes through here, so the implementation in use is chosen in one place.
     */
    public DownloadService2 pick() {
        if (delegate == null) {
            delegate = new FileDownloaderImpl();
        }
        return delegate;
    }

    @Override
    public void cancel(int id, String path) {
        pick().cancel(id, path);
    }

    @Override
    public void cancelAll() {
        pick().cancelAll();
    }

    @Override
    public BaseDownloadTask createDownloadTask(String url) {
        return pick().createDownloadTask(url);
    }

    @Override
    public void init(Application application) {
        // This must reach the delegate before any download method is used.
        pick().init(application);
    }

    @Override
    public void pause(int id) {
        pick().pause(id);
    }

    @Override
    public int start(String url, String path, FileDownloadListener listener) {
        return pick().start(url, path, listener);
    }

    @Override
    public void cancel(List<DownloadTask> tasks) {
        pick().cancel(tasks);
    }

    @Override
    public void pause(List<DownloadTask> tasks) {
        pick().pause(tasks);
    }

    @Override
    public List<DownloadTask> start(List<DownloadTask> tasks, FileDownloadListener listener) {
        return pick().start(tasks, listener);
    }
}
