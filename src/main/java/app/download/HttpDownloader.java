package app.download;

import android.app.Application;

import com.ixsatix.foundations.sdk.utils.SystemUtils;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.concurrent.TimeUnit;

import okhttp3.x_2;

import q6.h;
import q6.p_2;

public class HttpDownloader implements Downloader {

    private final String userAgentHeader = "User-Agent";

    private final Object lock = new Object();

    private q6.a_2 buildRequest(String url, String filePath, h listener) {
        // The URL is rewritten by the common module bridge before the request is built.
        url = ShadowManager.getCommonModuleBridge().getResourceAllowAccessUrl(url);
        return p_2.e()
                .d(url)
                .x(filePath)
                .t(3)
                .d(userAgentHeader, SystemUtils.getUserAgent2())
                .f(listener);
    }

    @Override
    public void cancel(int id, String filePath) {
        p_2.e().c(id, filePath);
    }

    @Override
    public int start2(String url, String filePath, h listener) {
        return buildRequest(url, filePath, listener).start();
    }

    @Override
    public void init(Application application) {
        x_2.a_2 builder = new x_2.a_2();
        // Three 60-second timeouts are set on the OkHttp builder, which is then wrapped in
        // IfMatchStrippingConnection.Builder and registered with p_2 for this application.
        builder.f(60L, TimeUnit.SECONDS);
        builder.R(60L, TimeUnit.SECONDS);
        builder.U(60L, TimeUnit.SECONDS);
        p_2.j(application).a(new IfMatchStrippingConnection.Builder(builder));
    }
}
