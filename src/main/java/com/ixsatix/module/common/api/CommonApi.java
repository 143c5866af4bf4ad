/*
 * Gives the module one shared entry point to the common HTTP endpoints. The constructor builds
 * service instances for the main and org hosts and keeps them in static fields, and getInstance
 * returns one instance created lazily through Holder. Most methods pass an ApiService Observable
 * through the inherited compose, which turns the Response-wrapped stream into the model itself.
 * getVideoMaterial instead sets its own transformer, schedulers and first-element step.
 */
package com.ixsatix.module.common.api;

import androidx.annotation.IntRange;

import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.IxsatixManager;
import com.ixsatix.module.common.api.bean.BaseDataV3;
import com.ixsatix.module.common.model.MaterialVideoV3;
import com.ixsatix.module.common.model.UpLoadFavoriteData;
import com.ixsatix.shadowinterface.ark.history.UserRecordList;

import app.network.HttpResponseTransformers;

import ioscheduler.SchedulerProvider;

import uischeduler.MainSchedulerProvider;

import io.reactivex.Observable;

import java.util.List;

import rxsource.StreamSource;

import rxfunction.VoidResult;

public class CommonApi extends IxsatixManager {

    /**
     * Static, so every construction replaces the services that all instances use.
     */
    private static ApiService apiService;
    private static OrgApiService orgApiService;

    public CommonApi() {
        apiService = request(HttpUrls.getApiHost(), ApiService.class);
        orgApiService = request(HttpUrls.getOrgApiHost(), OrgApiService.class);
    }

    /**
     * Holder's field is created the first time Holder is used, so the first call runs the
     * constructor; JVM class initialisation does this only once, even across threads.
     */
    public static CommonApi getInstance() {
        return Holder.instance;
    }

    /**
     * The inherited isOrg picks the host. The id is sent as text, so 7 becomes "7". Work runs on
     * the io scheduler and results arrive on the main thread, where flatMap keeps element 0 or
     * emits an error for a null or empty list.
     */
    public Observable<MaterialVideoV3> getVideoMaterial(@IntRange(from = 0) long videoId) {
        return ((isOrg()) ? orgApiService.getVideoMaterialV3s(String.valueOf(videoId)) :
                apiService.getVideoMaterialV3s(String.valueOf(videoId)))
                .compose(HttpResponseTransformers.extractBodyTransformer())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(MainSchedulerProvider.mainThread())
                .flatMap(new VoidResult() {
                    // emits the first material of the list, or an error when there is none
                    public StreamSource firstMaterial(List materialVideoV3s) {
                        if (materialVideoV3s != null && !materialVideoV3s.isEmpty()) {
                            return Observable.just((MaterialVideoV3) materialVideoV3s.get(0));
                        }
                        return Observable.error(new Throwable("materialVideoV3 list is null or empty"));
                    }

                    @Override
                    public Object apply(Object o) {
                        return firstMaterial((List) o);
                    }
                });
    }

    public ApiService getApiService() {
        return apiService;
    }


    /**
     * Unlike getVideoMaterial, this always uses the main host and sets no schedulers itself.
     */
    public Observable<MaterialVideoV3> getVideoMaterialV3(@IntRange(from = 0) int videoId) {
        return compose(apiService.getVideoMaterialV3(videoId));
    }

    public Observable<MaterialVideoV3> getVideoMaterialWithRule(@IntRange(from = 0) int videoId, int showRule) {
        return compose(apiService.getVideoMaterialV3(videoId, showRule));
    }

    public Observable<UserRecordList> addFavorite(long userId, UpLoadFavoriteData data) {
        return compose(apiService.addFavorite(userId, data));
    }

    public Observable<BaseDataV3> deleteFavorite(long userId, long favoriteId) {
        return compose(apiService.deleteFavorite(userId, favoriteId));
    }

    public Observable<List<UserRecordList>> isFavorite(long userId, int resourceId) {
        return compose(apiService.judgeIsFavorite(userId, resourceId));
    }


    public Observable<AppConfigBean> getAppConfig() {
        return compose(apiService.getAppConfig());
    }
    
    public Observable<String> checkVersion() {
        return compose(apiService.postVersionCheck());
    }

    /**
     * Never instantiated; only its static field is used.
     */
    abstract static class Holder {
        final static CommonApi instance = new CommonApi();
    }
}
