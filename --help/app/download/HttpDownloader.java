package app.download;

import android.app.Application;

import com.ixsatix.foundations.sdk.utils.SystemUtils;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class HttpDownloader implements Downloader {

    private final String userAgentHeader = "User-Agent";

    private final Object lock = new Object();

    private BaseDownloadTask buildRequest(String url, String filePath, FileDownloadListener listener) {
        // The URL is rewritten by the common module bridge before the request is built.
        url = ShadowManager.getCommonModuleBridge().getResourceAllowAccessUrl(url);
        return FileDownloader.getImpl()
                .create(url)
                .setPath(filePath)
                .setAutoRetryTimes(3)
                .addHeader(userAgentHeader, SystemUtils.getUserAgent2())
                .setListener(listener);
    }

    @Override
    public void cancel(int id, String filePath) {
        FileDownloader.getImpl().clear(id, filePath);
    }

    @Override
    public int start2(String url, String filePath, FileDownloadListener listener) {
        return buildRequest(url, filePath, listener).start();
    }

    @Override
    public void init(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Three 60-second timeouts are set on the OkHttp builder, which is then wrapped in
        // IfMatchStrippingConnection.Builder and registered with FileDownloader for this application.
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        FileDownloader.setupOnApplicationOnCreate(application).connectionCreator(new IfMatchStrippingConnection.Builder(builder));
    }
}
