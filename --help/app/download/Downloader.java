package app.download;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Implemented by HttpDownloader and by NetworkBridge, which forwards each call to an
 * HttpDownloader.
 */
public interface Downloader {
    void cancel(int id, String filePath);

    int start2(String url, String filePath, FileDownloadListener listener);

    void init(Application application);
}
