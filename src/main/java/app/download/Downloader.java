package app.download;

import android.app.Application;

import q6.h;

/**
 * Implemented by HttpDownloader and by NetworkBridge, which forwards each call to an
 * HttpDownloader.
 */
public interface Downloader {
    void cancel(int id, String filePath);

    int start2(String url, String filePath, h listener);

    void init(Application application);
}
