package com.ixsatix.module.common.manager;

import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.IxsatixManager;
import com.ixsatix.module.common.api.bean.AliyunTokenResource;
import com.ixsatix.module.common.api.bean.AssetIdModel;
import com.ixsatix.module.common.api.bean.CloudStorage;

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

    /** The OSS upload token of one file, from the API server. */
    public Observable<AliyunTokenResource> postAliyunToken(String url, CloudStorage.CloudStorageRequest uploadRequest) {
        return compose(request(HttpUrls.getBaseUrl(), OrgFoundationApiService.class).postAliyunToken(url, uploadRequest));
    }
}
