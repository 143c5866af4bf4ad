/*
 * Decides whether an ad's material passes review. It first answers from an in-memory whitelist or
 * from cached realtime results keyed by image MD5, and otherwise sends a protobuf POST to the
 * realtime review endpoint. refreshWhiteList loads both maps from files under the external cache
 * dir, then fetches a fresh whitelist from the server, swaps it in and writes it back. Realtime
 * answers of status 1 or 2 are added to the results map and saved to file on a background task.
 * Both maps are shared static state and are mostly replaced whole rather than changed in place.
 */
package com.solnotec.util;

import com.ubix.util.AndroidUtils;
import com.ubix.util.ULog;
import com.solnotec.UniteAdInitManger;
import com.solnotec.bean.AdConstant;
import com.solnotec.network.ApiUrlProvider;
import com.solnotec.network.HttpClient;
import com.solnotec.network.NetworkResponse;
import com.solnotec.network.ResponseCallback;
import com.solnotec.pb.api.UBixMaterialRealtimeRequest;
import com.solnotec.pb.api.UBixMaterialRealtimeResponse;
import com.solnotec.pb.api.UBixMaterialWlistRequest;
import com.solnotec.pb.api.UBixMaterialWlistResponse;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialCheckUtils {

    /**
     * Used both as the subdirectory under the external cache dir and as the whitelist's file name;
     * realtime results are saved in the same subdirectory.
     */
    public static String whiteListDir = "wlist";
    public static String realtimeListDir = "currentlist";
    /**
     * Keyed by image MD5. Any key found here makes checkMaterial report status 1, whatever value
     * is stored.
     */
    public static ConcurrentHashMap<String, Integer> whiteListMap = new ConcurrentHashMap<>();
    /**
     * Maps MD5 to a realtime status. Server responses only add 1 or 2; the rest comes from the
     * loaded cache file.
     */
    public static ConcurrentHashMap<String, Integer> realtimeResultMap = new ConcurrentHashMap<>();

    //防止重复刷新白名单
    public static volatile boolean isWhiteListUpdating = false;

    /**
     * Results come back through listener: onResponse with a status, or onFail with the network
     * code and message. With a null picMd5 both caches are skipped, so each call goes to the
     * server.
     */
    public static void checkMaterial(int adType, String picUrl, String title, String desc, String picMd5, MaterialCheckListener listener) {
        //白名单和实时数据中没有，才走实时接口
        if (picMd5 != null) {
            if (whiteListMap.containsKey(picMd5)) {
                ULog.eNoClassName("-------MaterialCheckUtils", "白名单map包含结果 ");
                listener.onResponse(1);
                return;
            } else if (realtimeResultMap.containsKey(picMd5)) {

                //实时map包含缓存结果
                Integer status = realtimeResultMap.get(picMd5);
                // containsKey and get are separate calls and the map can be replaced between them,
                // so a null here falls through to the network request.
                if (status != null) {
                    ULog.eNoClassName("-------MaterialCheckUtils", "实时map包含结果 " + status);
                    listener.onResponse(status.intValue());
                    return;
                }
            }
        }
        // A null MD5 is sent as an empty string because protobuf setters reject null.
        UBixMaterialRealtimeRequest request = UBixMaterialRealtimeRequest.newBuilder().setAppId(UniteAdInitManger.appId).setSdkVersion(AdConstant.sdkVersion).setAdType(adType).setUrl(picUrl).setTitle(title).setDesc(desc).setMd5(picMd5 == null ? "" : picMd5).build();
        HttpClient.post(ApiUrlProvider.getMaterialRealtimeUrl(), request.toByteArray(), new ResponseCallback<UBixMaterialRealtimeResponse>() {
            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }

            @Override
            public void onSuccess(UBixMaterialRealtimeResponse data) {
                // If onSuccess receives null, the listener gets no callback at all.
                if (data != null) {
                    ULog.eNoClassName("-------MaterialCheckUtils", "送审接口返回：" + data.getStatus());
                    listener.onResponse(data.getStatus());
                    // Only statuses 1 and 2 are cached; for any other status the server is asked
                    // again next time.
                    if (picMd5 != null && (data.getStatus() == 1 || data.getStatus() == 2)) {
                        cacheRealtimeResult(picMd5, data.getStatus());
                    }
                }
            }

            @Override
            public UBixMaterialRealtimeResponse parseResponse(NetworkResponse networkResponse) {
                UBixMaterialRealtimeResponse response = null;
                try {
                    // Parse errors are printed and turned into a null response.
                    response = UBixMaterialRealtimeResponse.parseFrom(networkResponse.body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }
        });
    }

    public interface MaterialCheckListener {
        void onResponse(int status);

        void onFail(int code, String msg);
    }

    /**
     * Returns at once while a refresh is running. The flag is cleared on fetch failure, on null
     * data, or after the new map is saved.
     */
    public static void refreshWhiteList(final String appId) {
        if (isWhiteListUpdating) {
            return;
        }
        isWhiteListUpdating = true;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                long startTime = System.currentTimeMillis();
                // Cached files load first so lookups have data before the reply arrives; the
                // server whitelist then overwrites the loaded one.
                loadCacheFile("currentlist", false);
                loadCacheFile("wlist", true);

                UBixMaterialWlistRequest request = UBixMaterialWlistRequest.newBuilder().setAppId(appId).setSdkVersion(AdConstant.sdkVersion).build();
                HttpClient.post(ApiUrlProvider.getMaterialWhiteListUrl(), request.toByteArray(), new ResponseCallback<UBixMaterialWlistResponse>() {
                    @Override
                    public void onFail(int code, String msg) {
                        ULog.eNoClassName("-------MaterialCheckUtils", "white list 拉取失败");
                        isWhiteListUpdating = false;
                    }

                    @Override
                    public void onSuccess(UBixMaterialWlistResponse data) {
                        if (data == null) {
                            isWhiteListUpdating = false;
                            return;
                        }
                        // The map copy and file write run as a separate executor task.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Map<String, Integer> map = data.getMaterialsMap();
                                    // Swapping in a new map, instead of clearing and refilling the
                                    // old one, means readers see either the old whitelist or the
                                    // complete new one.
                                    whiteListMap = new ConcurrentHashMap<>(map);
                                    FileCacheUtils.saveMap(AndroidUtils.getContext().getExternalCacheDir().getPath() + File.separator + whiteListDir, whiteListDir, whiteListMap);
                                    ULog.eNoClassName("-------MaterialCheckUtils", "white list 更新完成，用时：" + (System.currentTimeMillis() - startTime));
                                } finally {
                                    // The finally block clears the flag even if saving throws.
                                    isWhiteListUpdating = false;
                                }
                            }
                        });


                    }

                    @Override
                    public UBixMaterialWlistResponse parseResponse(NetworkResponse networkResponse) {
                        UBixMaterialWlistResponse response = null;
                        try {
                            response = UBixMaterialWlistResponse.parseFrom(networkResponse.body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                });
            }
        });

    }

    /**
     * Runs asynchronously, so a lookup made right after a realtime reply may not see this entry
     * yet. The class lock makes this write wait for loadCacheFile, which is static synchronized on
     * the same lock, and each call rewrites the whole results file.
     */
    public static void cacheRealtimeResult(final String picMd5, final int status) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MaterialCheckUtils.class) {
                    if (realtimeResultMap == null) {
                        realtimeResultMap = new ConcurrentHashMap<>();
                    }
                    realtimeResultMap.put(picMd5, status);
                    FileCacheUtils.saveMap(AndroidUtils.getContext().getExternalCacheDir().getPath() + File.separator + whiteListDir, realtimeListDir, realtimeResultMap);

                }

            }
        });
    }

    //读取缓存文件
    public synchronized static void loadCacheFile(String path, boolean isWhiteList) {
        // Reads cacheDir/wlist/<path> and replaces either the whitelist or the results map with a
        // copy of its contents. A missing file leaves the map unchanged, and any error, including
        // a failed cast, is caught and printed.
        try {
            String separator = File.separator;
            String currentlistPath = AndroidUtils.getContext().getExternalCacheDir().getPath() + separator + whiteListDir + separator + path;
            File currentlistFile = new File(currentlistPath);
            if (!currentlistFile.exists()) {
                return;
            }
            ConcurrentHashMap<String, Integer> cacheMap = (ConcurrentHashMap<String, Integer>) FileCacheUtils.readObject(currentlistPath);
            if (cacheMap != null) {
                if (isWhiteList) {
                    whiteListMap = new ConcurrentHashMap<>(cacheMap);
                } else {
                    realtimeResultMap = new ConcurrentHashMap<>(cacheMap);
                }
                ULog.eNoClassName("-------MaterialCheckUtils", "读取完成 " + path);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


}
