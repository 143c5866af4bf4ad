/*
 * Holds the API and image hosts in public static fields that start from built-in defaults or a
 * system property. refreshHost overwrites them with values saved earlier in private preferences.
 * refreshHostFromSite asks a config server asynchronously, rebuilds the hosts from its reply and
 * saves them for the next refreshHost, so readers see whatever the most recent of these calls set.
 */
package com.huaban.android.common.Services;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.huaban.android.common.Models.HBIOConfig;
import com.huaban.android.common.Services.api.HostConfigApiService;
import com.huaban.android.vendors.OkHttpDns;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用于跟踪host的变化
 */
public class HBHostManager {

    /**
     * Base URL of the config service; only refreshHostFromSite uses it.
     */
    private static final String CONF_SERVER_URL = "https://conf.service.example/";

    // local data(default); the "huaban.api.url" setting (scheme and host), when given, names it
    public static String HB_SERVER_HOST = serverHost("https://api.service.example/");
    /**
     * Includes the scheme, unlike HB_IMAGE_HOST; the value built from a server reply also ends
     * with a slash.
     */
    public static String HB_IMAGE_HOST_FULL = "http://img.service.example";
    /**
     * Persisted by saveHosts and restored by loadHosts.
     */
    public static boolean HB_IMAGE_HTTPS = true;
    public static String HB_IMAGE_HOST = "service.example";

    // SharedPreference host cache
    private static final String HOST_PREFS_NAME = "host_sp";
    private static final String SERVER_HOST_KEY = "sp_key_server_host_url";
    private static final String IMAGE_HOST_KEY = "sp_key_image_host_url";
    private static final String IMAGE_HOST_SECOND_KEY = "sp_key_image_host_url_2";
    private static final String IMAGE_HTTPS_KEY = "sp_key_image_https";

    /**
     * Returns the system property with a slash appended, or defaultHost when the property is
     * missing or empty; a property that already ends in a slash gets a second one.
     */
    private static String serverHost(String defaultHost) {
        String base = System.getProperty("huaban.api.url");
        return base == null || base.isEmpty() ? defaultHost : base + "/";
    }

    /**
     * refresh host config
     */
    private static void loadHosts(Context context) {
        // Each read falls back to the field's current value, so keys that were never saved leave
        // the defaults or earlier values in place.
        SharedPreferences prefs = context.getSharedPreferences(HOST_PREFS_NAME, Context.MODE_PRIVATE);
        HB_SERVER_HOST = prefs.getString(SERVER_HOST_KEY, HB_SERVER_HOST);
        HB_IMAGE_HOST_FULL = prefs.getString(IMAGE_HOST_KEY, HB_IMAGE_HOST_FULL);
        HB_IMAGE_HOST = prefs.getString(IMAGE_HOST_SECOND_KEY, HB_IMAGE_HOST);
        HB_IMAGE_HTTPS = prefs.getBoolean(IMAGE_HTTPS_KEY, HB_IMAGE_HTTPS);
    }

    private static void saveHosts(Context context, String serverHost, String imageHostFull, String imageHost) {
        SharedPreferences prefs = context.getSharedPreferences(HOST_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(SERVER_HOST_KEY, serverHost);
        editor.putString(IMAGE_HOST_KEY, imageHostFull);
        editor.putString(IMAGE_HOST_SECOND_KEY, imageHost);
        // The HTTPS flag comes from the static field rather than a parameter, so it must be set
        // before this method is called.
        editor.putBoolean(IMAGE_HTTPS_KEY, HB_IMAGE_HTTPS);

        // apply returns at once and writes in the background.
        editor.apply();
    }

    /**
     * 读取保存在本地的host配置
     */
    public static void refreshHost(Context context) {
        loadHosts(context);
    }

    /**
     * 从配置服务器获取最新的host配置，并保存在本地
     */
    public static void refreshHostFromSite(final Context context) {
        // A fresh client and Retrofit instance are built on each call, with its own DNS resolver
        // and network interceptor, aimed only at the config service.
        OkHttpDns dns = new OkHttpDns();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new StethoInterceptor())
                .dns(dns)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(CONF_SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HostConfigApiService loadHostService = retrofit.create(HostConfigApiService.class);

        Call<HBIOConfig> hbioConfigCall = loadHostService.fetchConfig();
        // Runs asynchronously; the hosts change only when a reply with a body arrives.
        hbioConfigCall.enqueue(new Callback<HBIOConfig>() {
            @Override
            public void onResponse(Call<HBIOConfig> call, Response<HBIOConfig> response) {
                // has what we need ?
                if (response == null || response.body() == null) return;

                // http 成功返回
                HBIOConfig config = response.body();
                // Retrofit gives a null body for unsuccessful responses, so those end at the check
                // above.
                HBIOConfig.HuabanIOConfig ioConfig = config.getHuaban();

                HBIOConfig.HuabanIOConfig.HBNetworkConfig webConfig = ioConfig.getWeb();
                HBIOConfig.HuabanIOConfig.HBNetworkConfig imgConfig = ioConfig.getImage();

                HB_SERVER_HOST = (webConfig.getHttps() ? "https://" : "http://") + "api."
                        + webConfig.getName() + "/";
                // The image base uses the image section's own name and scheme, with no api prefix,
                // and ends with a slash.
                HB_IMAGE_HOST_FULL = (imgConfig.getHttps() ? "https://" : "http://")
                        + imgConfig.getName() + "/";
                // HB_IMAGE_HTTPS is assigned before saveHosts below, because saveHosts reads that
                // field to store the flag.
                HB_IMAGE_HOST = imgConfig.getHost();
                // image是否使用https
                HB_IMAGE_HTTPS = imgConfig.getHttps();

                // 保存到配置文件
                saveHosts(context, HB_SERVER_HOST, HB_IMAGE_HOST_FULL, HB_IMAGE_HOST);

            }

            // Failures are ignored, so every host field keeps its current value.
            @Override
            public void onFailure(Call<HBIOConfig> call, Throwable t) {

            }
        });
    }
}
