package com.ixsatix.module.common.manager;

import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.IxsatixManager;
import com.ixsatix.module.common.api.bean.AssetIdModel;

import io.reactivex.Observable;

/**
 * The foundation API of the org side: the asset id a new work is stored under.
 */
public class FoundationApiManager extends IxsatixManager {

    public static FoundationApiManager getInstance() {
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {
        static final FoundationApiManager instance = new FoundationApiManager();
    }

    public Observable<AssetIdModel> createOrgAssetId() {
        return compose(request(HttpUrls.getOrgBaseUrl(), OrgFoundationApiService.class).createAssetId());
    }
}
