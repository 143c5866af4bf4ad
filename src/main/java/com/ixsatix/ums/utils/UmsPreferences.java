/*
 * Persists the UMS token bean as one JSON string under a single key in the "ums_cache_data"
 * key-value store, converting with JsonHelper on save and load.
 */
package com.ixsatix.ums.utils;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.sdk.json.JsonHelper;
import com.ixsatix.gdstorage.kv.KeyValueStorage;
import com.ixsatix.ums.bean.UmsTokenBean;

public class UmsPreferences {

    private static final String CACHE_NAME = "ums_cache_data";


    // 用户 token 数据
    private static final String TOKEN_DATA_KEY = "ums_token_data";

    /**
     * 清除 用户 token 数据
     */
    public static void clearUmsTokenData() {
        // Clearing stores an empty string instead of removing the key, and getUmsTokenData turns
        // that into a fresh empty bean.
        KeyValueStorage.getInstance(CACHE_NAME).putStringSync(TOKEN_DATA_KEY, "");
    }

    /**
     * 获取用户 token 数据
     */
    public static UmsTokenBean getUmsTokenData() {
        String jsonStr = KeyValueStorage.getInstance(CACHE_NAME).getString(TOKEN_DATA_KEY, "");
        if (StringUtils.isNotEmpty(jsonStr)) {
            return JsonHelper.get().gsonToBean(jsonStr, UmsTokenBean.class);
        }
        return new UmsTokenBean();
    }


    @Nullable
    public static String getUmsTokenDataStr() {
       // Returns the raw stored text, or null when the key was never written.
       return KeyValueStorage.getInstance(CACHE_NAME).getString(TOKEN_DATA_KEY, null);

    }

    /**
     * 保存用户 token 数据
     */
    public static void saveUmsTokenData(UmsTokenBean umsTokenBean) {
        String jsonStr = JsonHelper.get().toJsonString(umsTokenBean);
        KeyValueStorage.getInstance(CACHE_NAME).putStringSync(TOKEN_DATA_KEY, jsonStr);
    }

}
