package com.oblatix.adsdk.biz.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblatix.adsdk.data.datasource.AdSdkRemoteDataSource;
import com.oblatix.adsdk.data.http.resp.AdvertisementInfoResp;
import com.oblatix.adsdk.data.model.AdSdkConfigInfo;
import com.oblatix.adsdk.exception.AdSDKException;
import com.oblatix.adsdk.http.core.AsyncListener;

import io.reactivex.Observable;

/**
 * http请求管理
 */
public class AdSdkHttpManager {
    /**
     * Lazily created on first call; the second null check inside the lock keeps two threads that
     * both saw null from creating two instances.
     */
    private static AdSdkHttpManager mInstance;

    private AdSdkHttpManager() {
    }

    public static AdSdkHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (AdSdkHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new AdSdkHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取广告对接相关的配置信息
     */
    public @NonNull
    Observable<AdSdkConfigInfo> getAdSdkConfig(@NonNull String sdkVersion) {

        // Cold source: the request runs on each subscribe, with a new data source, and any failure
        // goes to onError instead of being thrown to the caller.
        return Observable.create(emitter -> {
            // A subscriber that is already disposed gets no request and no events.
            if (!emitter.isDisposed()) {
                try {
                    AdSdkRemoteDataSource remoteDataSource = new AdSdkRemoteDataSource();
                    emitter.onNext(remoteDataSource.getAdSdkConfig(sdkVersion));
                    emitter.onComplete();
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * 查询广告
     *
     * @param adType
     */
    public @NonNull
    Observable<AdvertisementInfoResp> getAdvertisement(int slotId, @Nullable String bid, @Nullable String biddingExtInfo) {

        // Same pattern as getAdSdkConfig; bid and biddingExtInfo may be null and are passed through unchanged.
        return Observable.create(emitter -> {
            if (!emitter.isDisposed()) {
                try {
                    AdSdkRemoteDataSource remoteDataSource = new AdSdkRemoteDataSource();
                    emitter.onNext(remoteDataSource.getAdvertisement(slotId, bid, biddingExtInfo));
                    emitter.onComplete();
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * 记录广告用户活动（当前为空实现）
     *
     * @param listener
     */
    public void recordAdActivity(int adType, final @NonNull AsyncListener<Boolean, AdSDKException>
            listener) {
    }

    /**
     * 查询CDN域名
     */
    public @NonNull
    Observable<String> queryDomain(@NonNull String region) {

        // Emits a single domain string for the region, then completes.
        return Observable.create(emitter -> {
            if (!emitter.isDisposed()) {
                try {
                    AdSdkRemoteDataSource remoteDataSource = new AdSdkRemoteDataSource();
                    emitter.onNext(remoteDataSource.queryDomain(region));
                    emitter.onComplete();
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        });
    }

}
