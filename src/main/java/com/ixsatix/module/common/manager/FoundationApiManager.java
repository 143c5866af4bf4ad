package com.ixsatix.module.common.manager;

import com.ixsatix.foundations.framework.http.HttpUrls;
import com.ixsatix.foundations.framework.manager.IxsatixManager;
import com.ixsatix.module.common.api.bean.AliyunTokenResource;
import com.ixsatix.module.common.api.bean.AssetIdModel;
import com.ixsatix.module.common.api.bean.CloudStorage;

import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.sdk.http.ApiObservable;
import com.ixsatix.gdhttp.GdHttpApiManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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

    /**
     * A page's own API request (networkRequest): method on the server that host names (as the
     * network channel resolves it) and path, params as the query of a GET and a JSON body
     * otherwise; the answer's body text, or an ApiException with the server's code and message.
     */
    public Observable<ApiObservable<String>> requestServer(String host, String method, String path, HashMap<String, Object> params) {
        return Observable.fromCallable(() -> {
            HttpUrl.Builder url = HttpUrl.get(GdHttpApiManager.Companion.getInstance().resolveBaseUrl(host)).newBuilder(path);
            Request.Builder request = new Request.Builder();
            if ("GET".equalsIgnoreCase(method)) {
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                request.get();
            } else {
                String body = new JSONObject(params == null ? new HashMap<>() : params).toString();
                request.method(method.toUpperCase(Locale.ROOT), RequestBody.create(body, MediaType.get("application/json")));
            }
            Response response = getOkHttpClient().newCall(request.url(url.build()).build()).execute();
            String text = response.body() == null ? null : response.body().string();
            ApiObservable<String> answer = new ApiObservable<>(response, response.isSuccessful() ? text : null, response.isSuccessful() ? null : text);
            if (!response.isSuccessful()) {
                throw new ApiException(answer.getErrorBody().getCode(), answer.getErrorBody().getMessage());
            }
            return answer;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The OSS upload token of one file, from the API server. */
    public Observable<AliyunTokenResource> postAliyunToken(String url, CloudStorage.CloudStorageRequest uploadRequest) {
        return compose(request(HttpUrls.getBaseUrl(), OrgFoundationApiService.class).postAliyunToken(url, uploadRequest));
    }
}
