/*
 * Fetches, caches and converts the CMS function-filter tree that drives the category tabs of
 * image-mark functions, keyed by an integer position. load pulls the list for a position either
 * from the organisation filter service or from the REST endpoint, depending on isOrg. It keeps the
 * result in mFilterMap and saves its JSON in a KeyValueStore under a per-position key. Readers try
 * memory first and fall back to the stored JSON, so tabs can be built from an earlier session
 * before a fresh load completes. getCategoryBeanListByType finds the top-level filter whose config
 * type matches a function type and turns its children into ImageMarkCategoryBean tabs, with
 * special rules for the first child.
 */
package com.ixsatix.module.ttxs.imageedit.common.data;

import com.ixsatix.module.common.gson.HlgGson;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.filters.OrgFilterDataService;
import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.framework.http.HttpUrls;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Response;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.MarkFunctionFilterBean;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import callback.ApiCallback;
import app.common.storage.KeyValueStore;

public class MarkFunctionFilterManager extends BaseDataManager {
    private static final String SP_KEY = "filterInfo";
    private static final String SP_NAME = "MarkFunctionFilterManager";
    private final Api mApi;
    /**
     * Holds per-position lists from successful loads. Only load writes here, and lists read back
     * from storage are not put into it.
     */
    private final HashMap<Integer, List<MarkFunctionFilterBean>> mFilterMap = new HashMap<>();
    /**
     * Marks positions with a request in flight, so duplicate load calls are dropped until that
     * request succeeds or fails.
     */
    private final HashSet<Integer> mLoadingPositionSet = new HashSet<>();

    /**
     * These values are sent as the position query parameter and also serve as cache keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
        int TEMPLATE = 22; // 模版
        int VIDEO = 13; // 视频
        int MARK = 11; // 图片
    }

    private MarkFunctionFilterManager() {
        mApi = request(HttpUrls.getBaseUrl(), Api.class);
    }

    @Nullable
    private List<MarkFunctionFilterBean> getFilterFromMemory(int position) {
        return mFilterMap.get(position);
    }

    /**
     * A non-empty in-memory list wins, and an empty or missing one falls back to the stored JSON.
     * A parse exception is printed and swallowed, and the memory value, which may be null or
     * empty, is returned instead.
     */
    @Nullable
    private List<MarkFunctionFilterBean> getFunctionFilters(int position) {
        List<MarkFunctionFilterBean> filterBeans = getFilterFromMemory(position);
        if (filterBeans != null && filterBeans.size() > 0) {
            return filterBeans;
        }
        String filterInfo = KeyValueStore.get(SP_NAME).getString(getSpKey(position), null);
        try {
            Type filterListType = new TypeToken<List<MarkFunctionFilterBean>>() {}.getType();
            filterBeans = HlgGson.get().fromJson(filterInfo, filterListType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterBeans;
    }

    public static MarkFunctionFilterManager getInstance() {
        return BaseDataManager.getInstance(MarkFunctionFilterManager.class);
    }

    /**
     * A null response becomes a successful empty list. A body that Gson cannot parse becomes an
     * error observable, so the subscriber sees a failure rather than an empty list.
     */
    private Observable<Response<List<MarkFunctionFilterBean>>> getOrgResourceFilters(int position) {
        return OrgFilterDataService.getFilters(position,false).flatMap(response -> {
            Observable<Response<List<MarkFunctionFilterBean>>> observable = Observable.just(Response.success(new ArrayList<>()));
            if (response != null) {
                try {
                    observable = Observable.just(Response.success(new Gson().fromJson(response.body(), new TypeToken<List<MarkFunctionFilterBean>>() {
                    }.getType())));
                } catch (Exception e) {
                    observable = Observable.error(e);
                }
            }
            return observable;
        });
    }

    /**
     * Position 11, for example, gives the key "filterInfo11".
     */
    @NonNull
    private String getSpKey(int position) {
        return SP_KEY + position;
    }

    /**
     * True only for a template id of 0 in a function that has similar categories. In that case
     * getCategoryBeanListByType drops the first child.
     */
    private boolean isFilterFirstCategory(String functionType, long templateId) {
        return templateId == 0 && hasSimilarCategory(functionType);
    }

    private void saveFilterInfo(int position, String filterInfo) {
        KeyValueStore.get(SP_NAME).putString(getSpKey(position), filterInfo);
    }

    /**
     * Builds one tab per child of the matching filter, and a missing filter, children list or
     * config yields an empty list. The tab id joins the parent and child ids, so filter 3 with
     * child 7 gives "3,7".
     */
    @NonNull
    public List<ImageMarkCategoryBean> getCategoryBeanListByType(String functionType, int position, long templateId) {
        List<ImageMarkCategoryBean> categories = new ArrayList<>();
        MarkFunctionFilterBean filter = getCategoryFilterByType(functionType, position);

        if (filter == null) {
            return categories;
        }

        List<MarkFunctionFilterBean> children = filter.getChildren();
        MarkFunctionFilterBean.ConfigBean config = filter.getConfig();
        if (children == null || config == null) {
            return categories;
        }
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ImageMarkCategoryBean categoryBean = new ImageMarkCategoryBean();
            // At the MARK position with a similar-category function, template id 0 skips the first
            // child entirely, and any other id makes it category type 6 carrying that template id.
            // Otherwise a TEMPLATE function marks the first child as type 6 with no template id.
            if (i == 0) {
                if (position == Position.MARK && isFilterFirstCategory(functionType, templateId)) {
                    continue;
                }
                if (position == Position.MARK && hasSimilarCategory(functionType)) {
                    categoryBean.setCategoryType(6);
                    categoryBean.setTemplateId(templateId);
                } else if (functionType.equals(ImageMarkFunctionType.TEMPLATE)) {
                    categoryBean.setCategoryType(6);
                }
            }
            MarkFunctionFilterBean childrenBean = children.get(i);
            categoryBean.setId(filter.getId() + "," + childrenBean.getId());
            categoryBean.setCatName(childrenBean.getName());
            categoryBean.setFunctionType(config.getType());
            // The child's own config type is used when it is present and non-empty, and the
            // parent's type otherwise.
            if (childrenBean.getConfig() != null && !TextUtils.isEmpty(childrenBean.getConfig().getType())) {
                categoryBean.setChildFunctionType(childrenBean.getConfig().getType());
            } else {
                categoryBean.setChildFunctionType(config.getType());
            }
            categories.add(categoryBean);
        }
        return categories;
    }

    @Nullable
    public MarkFunctionFilterBean getCategoryFilterByType(String type, int position) {
        List<MarkFunctionFilterBean> filterBeans = getFunctionFilters(position);
        if (filterBeans == null) {
            return null;
        }
        for (MarkFunctionFilterBean filter : filterBeans) {
            MarkFunctionFilterBean.ConfigBean config = filter.getConfig();
            if (config == null) {
                continue;
            }
            if (type.equals(config.getType())) {
                return filter;
            }
        }
        return null;
    }

    /**
     * Only organisation users have similar categories, and only for the background, sticker, word,
     * border and watermark functions.
     */
    public boolean hasSimilarCategory(String functionType) {
        return ShadowManager.getUserBridge().isOrg() && (ImageMarkFunctionType.BACKGROUND.equals(functionType)
            || ImageMarkFunctionType.STICKER.equals(functionType) || ImageMarkFunctionType.WORD.equals(functionType)
            || ImageMarkFunctionType.BORDER.equals(functionType) || ImageMarkFunctionType.WATERMARK.equals(functionType));
    }

    /**
     * Skips the request when one is in flight for this position or when memory already holds a
     * non-empty list. Stored JSON is not checked, so a fresh process always fetches. The position
     * leaves the loading set on failure, on a null result and after caching, so a later call can
     * retry.
     */
    public void load(int position) {
        if (mLoadingPositionSet.contains(position)) {
            return;
        }
        List<MarkFunctionFilterBean> filterBeans = getFilterFromMemory(position);
        if (filterBeans != null && filterBeans.size() > 0) {
            return;
        }
        mLoadingPositionSet.add(position);
        Observable<List<MarkFunctionFilterBean>> observable;
        if (isOrg()) {
            observable = compose(getOrgResourceFilters(position));
        } else {
            observable = compose(mApi.getResourceFilters(position));
        }
        observable.subscribe(new ApiCallback<List<MarkFunctionFilterBean>>() {
            @Override
            public void onFailure(ApiException e) {
                mLoadingPositionSet.remove(position);
            }

            @Override
            public void onSuccess(List<MarkFunctionFilterBean> filters) {
                if (filters == null) {
                    mLoadingPositionSet.remove(position);
                    return;
                }
                // Memory is updated first, then the JSON copy is written, and only then is the
                // in-flight marker cleared.
                mFilterMap.put(position, filters);
                saveFilterInfo(position, new Gson().toJson(filters));
                mLoadingPositionSet.remove(position);
            }
        });
    }

    /**
     * The fixed query asks for top-level filters with their children, first page, up to 50 items.
     * Each call appends the position.
     */
    private interface Api {
        @GET("/v3/cms/filters?with_children=1&parent_id=0&page_num=1&page_size=50")
        Observable<Response<List<MarkFunctionFilterBean>>> getResourceFilters(@Query("position") int position);
    }
}
