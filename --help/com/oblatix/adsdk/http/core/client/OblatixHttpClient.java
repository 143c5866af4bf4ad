package com.oblatix.adsdk.http.core.client;

import android.util.SparseArray;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of each API version (0 the plain API, 1 the v3 API), made on first use.
 */
public class OblatixHttpClient {
    private static final SparseArray<OblatixHttpClient> CLIENTS = new SparseArray<>();

    private final OkHttpClient httpClient;

    private OblatixHttpClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OblatixHttpClient getInstance(int version) {
        OblatixHttpClient client = CLIENTS.get(version);
        if (client == null) {
            client = new OblatixHttpClient();
            CLIENTS.put(version, client);
        }
        return client;
    }

    public static synchronized void clearCache() {
        CLIENTS.clear();
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
