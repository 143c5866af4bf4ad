/*
 * Keeps the selectable filter items for three filter types: text effect, image mask and image
 * effect. loadFilters fetches the filter categories, then requests the detail list of each type's
 * category. Each list received is cached in memory, saved as JSON in a key-value store under the
 * type name, and announced with a FilterChangedEvent on EventBus. getMarkFilterDetailsByType puts
 * the built-in default items first. It follows them with the memory list, else the stored list,
 * else built-in presets. Network failures are ignored, so these fallbacks apply until a later load
 * succeeds.
 */
package com.ixsatix.module.ttxs.imageedit.common.data;

import com.ixsatix.module.common.gson.HlgGson;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.sdk.http.ApiCall;
import com.ixsatix.foundations.sdk.http.ApiObservable;
import com.ixsatix.module.ttxs.imageedit.bean.MarkFilterDetailBean;
import com.ixsatix.module.ttxs.imageedit.bean.MarkFunctionFilterBean;
import com.ixsatix.module.ttxs.imageedit.common.data.filterdataapi.FilterApiSource;
import com.ixsatix.module.ttxs.photoedit.R;
import com.google.gson.reflect.TypeToken;
import app.common.log.AppLogger;

import event.FilterChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import callback.ApiCallback;

import app.common.storage.KeyValueStore;

public class FilterDataManager extends BaseDataManager {
    /**
     * Used both as the key-value store name and as the log tag.
     */
    private static final String SP_NAME = "FilterDataManager";
    public static final String KEY_NONE = "none";
    public static final String FILTER_TYPE_TEXT_EFFECT = "text_effect";
    public static final String FILTER_TYPE_IMAGE_MASK = "image_mask";
    public static final String FILTER_TYPE_IMAGE_EFFECT = "image_effect";
    /**
     * Category list from the last successful fetch; while it is null or empty, loadFilters fetches
     * it again.
     */
    private List<MarkFunctionFilterBean> mFunctionFilters;
    /**
     * Server detail lists keyed by filter type; loadFilters requests again any type absent here.
     */
    private final Map<String, List<MarkFilterDetailBean>> mFilterDetailMap = new HashMap<>();

    private FilterDataManager() {}

    /**
     * Returns the first filter whose config type equals filterType, skipping filters without a
     * config, or null if none match.
     */
    @Nullable
    private MarkFunctionFilterBean getCategoryFilterByType(@NonNull String filterType,
            @NonNull List<MarkFunctionFilterBean> filters) {
        MarkFunctionFilterBean data = null;
        for (MarkFunctionFilterBean filter : filters) {
            MarkFunctionFilterBean.ConfigBean config = filter.getConfig();
            if (config == null) {
                continue;
            }
            String type = config.getType();
            if (filterType.equals(type)) {
                data = filter;
                break;
            }
        }
        return data;
    }

    /**
     * Builds the request id from the matching category and its first child only. Example: category
     * id 12 with children 34 and 56 gives "12,34". Returns null when no category matches or it has
     * no children.
     */
    private String getCategoryFilterIdByType(@NonNull String filterType,
            @NonNull List<MarkFunctionFilterBean> filters) {
        MarkFunctionFilterBean data = getCategoryFilterByType(filterType, filters);
        if (data == null) {
            return null;
        }
        List<MarkFunctionFilterBean> children = data.getChildren();
        if (children == null || children.isEmpty()) {
            return null;
        }
        String first = data.getId() + "," + children.get(0).getId();
        AppLogger.d(SP_NAME, "filterType:" + filterType + " filterId:" + first);
        return first;
    }

    /**
     * These items always come before any loaded data. Text effect gets a labelled default plus two
     * drawable-backed items, image mask and image effect get a single none item, and any other
     * type gets an empty list.
     */
    private List<MarkFilterDetailBean> getDefaultFilterDetailList(@NonNull String filterType) {
        List<MarkFilterDetailBean> list = new ArrayList<>();
        if (TextUtils.equals(FILTER_TYPE_TEXT_EFFECT, filterType)) {
            list.add(MarkFilterDetailBean
                    .createTextEffectBean(IxsatixApplication.getContext().getResources().getString(R.string.mark_text_edit_color_default_type),
                            0));
            list.add(MarkFilterDetailBean
                    .createTextEffectBean("", R.drawable.mark_text_color_no_effect));
            list.add(MarkFilterDetailBean
                    .createTextEffectBean("", R.drawable.mark_text_color_effect1));
        } else if (TextUtils.equals(FILTER_TYPE_IMAGE_MASK, filterType)) {
            list.add(MarkFilterDetailBean
                    .createTextEffectBean(KEY_NONE, 0));
        } else if (TextUtils.equals(FILTER_TYPE_IMAGE_EFFECT, filterType)) {
            list.add(MarkFilterDetailBean
                    .createTextEffectBean(KEY_NONE, 0));
        }
        return list;
    }

    public static FilterDataManager getInstance() {
        return BaseDataManager.getInstance(FilterDataManager.class);
    }

    /**
     * Used only when neither memory nor storage has a list for the type. Image mask has no
     * presets, so without data its result is just the none item.
     */
    private List<MarkFilterDetailBean> getPresetFilterDetailList(@NonNull String filterType) {
        List<MarkFilterDetailBean> list = new ArrayList<>();
        if (TextUtils.equals(FILTER_TYPE_TEXT_EFFECT, filterType)) {
            list.add(MarkFilterDetailBean
                    .createTextEffectBean("", R.drawable.mark_text_color_effect2));
            list.add(MarkFilterDetailBean
                    .createTextEffectBean("", R.drawable.mark_text_color_effect3));
            list.add(MarkFilterDetailBean
                    .createTextEffectBean("", R.drawable.mark_text_color_effect4));
        } else if (TextUtils.equals(FILTER_TYPE_IMAGE_MASK, filterType)) {
            // 图片蒙版没有预置项
        } else if (TextUtils.equals(FILTER_TYPE_IMAGE_EFFECT, filterType)) {
            list.add(MarkFilterDetailBean.createImageEffectBean(
                    33936406, R.drawable.photo_edit_image_effect_default_01));
            list.add(MarkFilterDetailBean.createImageEffectBean(
                    33936522, R.drawable.photo_edit_image_effect_default_02));
            list.add(MarkFilterDetailBean.createImageEffectBean(
                    33936706, R.drawable.photo_edit_image_effect_default_03));
            list.add(MarkFilterDetailBean.createImageEffectBean(
                    33936410, R.drawable.photo_edit_image_effect_default_04));
        }
        return list;
    }

    /**
     * Memory is updated before the event is posted, so a subscriber that calls
     * getMarkFilterDetailsByType sees the new list. The event carries only the server list,
     * without the default items.
     */
    private void handleFilterDetail(@NonNull String filterType,
                                    @NonNull List<MarkFilterDetailBean> list) {
        mFilterDetailMap.put(filterType, list);
        saveFilterInfo(filterType, HlgGson.get().toJson(list));
        EventBus.getDefault().post(new FilterChangedEvent(filterType, list));
    }

    /**
     * No request is made when the type has no usable category id. A null body or a failure leaves
     * the type out of the map, so the next loadFilters call retries it.
     */
    private void loadFilterList(@NonNull final String filterType,
                                @NonNull List<MarkFunctionFilterBean> filters) {
        final String filterId = getCategoryFilterIdByType(filterType, filters);
        if (TextUtils.isEmpty(filterId)) {
            return;
        }
        FilterApiSource.INSTANCE.getFilterList(filterId)
                .enqueue(new com.ixsatix.foundations.sdk.http.ApiCallback<List<MarkFilterDetailBean>>() {

                    @Override
                    public void onResponse(@NonNull ApiCall<List<MarkFilterDetailBean>> call,
                                           @NonNull ApiObservable<List<MarkFilterDetailBean>> response) {
                        List<MarkFilterDetailBean> list = response.body();
                        if (list == null) {
                            return;
                        }
                        handleFilterDetail(filterType, list);
                    }

                    @Override
                    public void onFailure(@NonNull ApiCall<List<MarkFilterDetailBean>> call, @NonNull Throwable t) {

                    }
                });
    }

    private void saveFilterInfo(String filterType, String filterJson) {
        KeyValueStore
                .get(SP_NAME)
                .putString(filterType, filterJson);
    }

    @Nullable
    public List<MarkFilterDetailBean> getMarkFilterDetailsByType(@NonNull String filterType) {
        List<MarkFilterDetailBean> list = mFilterDetailMap.get(filterType);
        // A new list is built on every call, so adding to or removing from the result does not
        // change the cached list.
        List<MarkFilterDetailBean> result = new ArrayList<>(getDefaultFilterDetailList(filterType));
        if (list != null && !list.isEmpty()) {
            result.addAll(list);
            return result;
        }
        // Data read from storage is not put into the memory map, so each call without a memory
        // list parses the stored JSON again. A parse failure is logged and treated like no data.
        String record = KeyValueStore.get(SP_NAME).getString(filterType, null);
        List<MarkFilterDetailBean> markFilterDetailBeans = null;
        if (!TextUtils.isEmpty(record)) {
            try {
                markFilterDetailBeans = HlgGson.get().fromJson(record,
                        new TypeToken<List<MarkFilterDetailBean>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: for text effect with nothing cached or stored, the result is three default
        // items followed by three presets, six in all.
        if (markFilterDetailBeans == null || markFilterDetailBeans.isEmpty()) {
            result.addAll(getPresetFilterDetailList(filterType));
        } else {
            result.addAll(markFilterDetailBeans);
        }
        return result;
    }

    /**
     * With no category list yet, it fetches the list and then requests all three types; otherwise
     * it requests only the types missing from the memory map. A null body leaves mFunctionFilters
     * null, so the next call fetches again.
     */
    public void loadFilters() {
        if (mFunctionFilters == null || mFunctionFilters.isEmpty()) {
            FilterApiSource.INSTANCE.getFilters()
                    .subscribe(new ApiCallback<ApiObservable<List<MarkFunctionFilterBean>>>() {
                        @Override public void onSuccess(@NonNull ApiObservable<List<MarkFunctionFilterBean>> response) {
                            mFunctionFilters = response.body();
                            if (mFunctionFilters == null) {
                                return;
                            }
                            loadFilterList(FILTER_TYPE_TEXT_EFFECT, mFunctionFilters);
                            loadFilterList(FILTER_TYPE_IMAGE_MASK, mFunctionFilters);
                            loadFilterList(FILTER_TYPE_IMAGE_EFFECT, mFunctionFilters);
                        }

                        @Override
                        public void onFailure(@NonNull ApiException e) {}
                    });
        } else {
            if (mFilterDetailMap.get(FILTER_TYPE_TEXT_EFFECT) == null) {
                loadFilterList(FILTER_TYPE_TEXT_EFFECT, mFunctionFilters);
            }
            if (mFilterDetailMap.get(FILTER_TYPE_IMAGE_MASK) == null) {
                loadFilterList(FILTER_TYPE_IMAGE_MASK, mFunctionFilters);
            }
            if (mFilterDetailMap.get(FILTER_TYPE_IMAGE_EFFECT) == null) {
                loadFilterList(FILTER_TYPE_IMAGE_EFFECT, mFunctionFilters);
            }
        }
    }
}
