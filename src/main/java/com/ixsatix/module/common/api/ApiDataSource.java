/*
 * Turns calls on the HostApi and OrgApi service interfaces into Observables for favorites, version
 * checks, app config and material videos. One instance, created on first use through
 * InstanceHolder, builds both services from the AppHost host values with the inherited request
 * method. Most methods hand the host service call straight to the inherited compose.
 * getMaterialV3Intro instead picks the org or host service itself, applies RxUtils response
 * handling, subscribes on the io scheduler, delivers on the main thread and reduces the returned
 * list to its first item.
 */
package com.ixsatix.module.common.api;

import androidx.annotation.IntRange;

import com.ixsatix.foundations.framework.http.AppHost;
import com.ixsatix.foundations.framework.manager.IxsatixManager;
import com.ixsatix.foundations.framework.rx.RxUtils;
import com.ixsatix.module.common.api.bean.BaseDataV3;
import com.ixsatix.module.common.model.MaterialVideoV3;
import com.ixsatix.module.common.model.UpLoadFavoriteData;
import com.ixsatix.shadowinterface.ark.history.UserRecordList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ApiDataSource extends IxsatixManager {
    /**
     * Static, so it is shared by all instances and replaced each time the constructor runs.
     */
    private static HostApi hostService;
    private static OrgApi orgService;

    public ApiDataSource() {
        hostService = request(AppHost.getHost(), HostApi.class);
        orgService = request(AppHost.getOrgHost(), OrgApi.class);
    }

    /**
     * The JVM initialises InstanceHolder on the first call here, so the constructor runs once,
     * lazily and without extra locking.
     */
    public static ApiDataSource getInstance() {
        return InstanceHolder.instance;
    }

    public HostApi getService() {
        return hostService;
    }

    static final class InstanceHolder {
        static final ApiDataSource instance = new ApiDataSource();
    }

    public Observable<BaseDataV3> deleteFavorite(long id, long userId) {
        return compose(hostService.deleteFavorite(id, userId));
    }

    public Observable<UserRecordList> addFavorite(long id, UpLoadFavoriteData upLoadFavoriteData) {
        return compose(hostService.addFavorite(id, upLoadFavoriteData));
    }

    public Observable<List<UserRecordList>> judgeIsFavorite(long id, int type) {
        return compose(hostService.judgeIsFavorite(id, type));
    }

    public Observable<String> postVersionCheck() {
        return compose(hostService.postVersionCheck());
    }


    public Observable<AppConfigBean> getAppConfig() {
        return compose(hostService.getAppConfig());
    }

    public Observable<MaterialVideoV3> getVideoMaterialV3(@IntRange(from = 0) int userId) {
        return compose(hostService.getVideoMaterialV3(userId));
    }

    public Observable<MaterialVideoV3> getVideoMaterialV3(@IntRange(from = 0) int hasWatermark, int userId) {
        return compose(hostService.getVideoMaterialV3(hasWatermark, userId));
    }

    public Observable<MaterialVideoV3> getMaterialV3Intro(@IntRange(from = 0) long userId) {
        // isOrg() picks the org service, otherwise the host service; userId is sent as its decimal
        // string, so 42 becomes "42".
        return (isOrg() ?orgService.getVideoMaterialV3s(String.valueOf(userId)) : hostService.getVideoMaterialV3s(String.valueOf(userId)))
                .compose(RxUtils.handleResponseNormal())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<MaterialVideoV3>, ObservableSource<MaterialVideoV3>>() {
            @Override
            public ObservableSource<MaterialVideoV3> apply(List<MaterialVideoV3> materialVideoV3s) {
                // A null or empty list becomes an error so no null item is emitted; for a list [a,
                // b] only a is passed on and b is dropped.
                return (materialVideoV3s == null || materialVideoV3s.isEmpty()) ?
                        Observable.error(new Throwable("materialVideoV3 list is null or empty")) :
                        Observable.just(materialVideoV3s.get(0));
            }
        });
    }

}
