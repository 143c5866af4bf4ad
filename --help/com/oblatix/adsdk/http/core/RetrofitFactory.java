package com.oblatix.adsdk.http.core;

import android.util.SparseArray;

import com.oblatix.adsdk.data.cache.OblatixAdVariable;
import com.oblatix.adsdk.http.core.adapter.call.OblatixCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.oblatix.adsdk.http.core.client.OblatixHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit 工厂类
 */
public class RetrofitFactory {
    private static final String TAG = "RetrofitFactory";
    /**
     * One builder is shared; each build sets its own client and base URL before building.
     */
    private static Retrofit.Builder mDefaultBuilder;
    static {
        mDefaultBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(OblatixCallAdapterFactory.INSTANCE)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
    /**
     * Keyed by version only. The first Retrofit built for a version is reused until clearCache, so
     * a new base URL takes effect only after clearing.
     */
    private static SparseArray<Retrofit> mRetrofits = new SparseArray<>();

    /**
     * 允许配置根地址的类型
     */

    public  enum BaseUrlType {
        DEFAULT,
        BY_DOMAIN,
        CUSTOM
    }
    /**
     * 清空缓存，同时将httpClient缓存一并清空
     */
    public static void clearCache() {
        // Both caches are cleared together so the next create builds new clients as well.
        mRetrofits.clear();
        OblatixHttpClient.clearCache();
    }

    /**
     * 创建默认版本的retrofit
     */
    public static Retrofit create() {
        // Version 0.
        return create(0, BaseUrlType.BY_DOMAIN);
    }

    /**
     * 创建第三版的retrofit
     */
    public static Retrofit createV3() {
        return create(1);
    }

    /**
     * 创建指定版本的retrofit
     * @param version 版本号，参加{@link com.oblatix.adsdk.http.core.client.OblatixHttpClient}
     */
    public static Retrofit create(int version) {
        return create(version, BaseUrlType.BY_DOMAIN);
    }

    /**
     * 创建v3版本用的retrofit
     */
    public static Retrofit createV3(int type) {
        // Sets the lowest bit: 0 becomes 1, 2 becomes 3, and 1 stays 1.
        type |= 1;
        return create(type);
    }

    /**
     * 根地址始终取自 {@link OblatixAdVariable#getApiBaseUrl()}，type 不影响结果
     *
     * @param type        参阅@{@link BaseUrlType}
     */
    public static Retrofit create(int version, BaseUrlType type) {
        Retrofit retrofit = mRetrofits.get(version);
        if (retrofit == null) {
            String baseUrl = OblatixAdVariable.getApiBaseUrl();
            retrofit = mDefaultBuilder
                    .client(OblatixHttpClient.getInstance(version).getHttpClient())
                    .baseUrl(baseUrl)
                    .build();
            mRetrofits.put(version, retrofit);
        }
        return retrofit;
    }
}
