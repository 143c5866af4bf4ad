package app.download;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Singleton that forwards every Downloader call to one delegate.
 */
public class NetworkBridge implements Downloader {

    private Downloader delegate;

    public static NetworkBridge getInstance() {
        return NetworkBridgeHolder.instance;
    }

    abstract static class NetworkBridgeHolder {
        static final NetworkBridge instance = new NetworkBridge();
    }

    @Override
    public void cancel(int id, String filePath) {
        getDelegate().cancel(id, filePath);
    }

    public Downloader getDelegate() {
        // An HttpDownloader is created on first use and then reused by cancel, start2 and init.
        if (delegate == null) {
            delegate = new HttpDownloader();
        }
        return delegate;
    }

    @Override
    public int start2(String url, String filePath, FileDownloadListener listener) {
        return getDelegate().start2(url, filePath, listener);
    }

    @Override
    public void init(Application application) {
        getDelegate().init(application);
    }
}
