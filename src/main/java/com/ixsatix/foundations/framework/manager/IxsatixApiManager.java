/*
 * Turns enqueued string HTTP calls into typed callbacks: each getXxxData method enqueues the call,
 * parses the body into a string map, and reports success or failure to a Callback2. A body is read
 * as a JSON envelope only when it parses as an object holding a code entry; codes 0 and 200 yield
 * data and meta entries, any other code yields code and msg entries plus a crash report.
 * onResponseFail passes a map on only when it has no msg entry, otherwise it calls onFailure and
 * returns null. Transport errors and missing bodies go through onExceptionFailure with code 0.
 */
package com.ixsatix.foundations.framework.manager;

import android.util.Log;

import com.ixsatix.foundations.framework.R;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.http.HttpCall;
import com.ixsatix.foundations.sdk.http.HttpCallback;
import com.ixsatix.foundations.sdk.http.HttpResponse;
import com.ixsatix.foundations.sdk.json.JsonHelper;
import com.ixsatix.foundations.sdk.log.LogUtils;
import com.ixsatix.shadowinterface.ShadowBridgeHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IxsatixApiManager extends IxsatixManager {
    private static final String TAG = "ApiManager";
    /** 结果对象中数据属性名 */
    public static final String RESULT_DATA = "data";
    /** 结果对象中元数据属性名 */
    public static final String RESULT_META = "meta";
    /** 结果对象中是否正确属性名 */
    public static final String RESULT_CODE = "code";
    /** 结果对象中消息属性名 */
    public static final String RESPONSE_MESSAGE = "message";
    /**
     * Key whose presence in a parsed map is what onResponseFail treats as a server failure.
     */
    public static final String RESULT_MSG = "msg";

    /**
     * Reports the code and message, with the current stack trace, as a caught exception through
     * the crash-report bridge; nothing is thrown to the caller.
     */
    private static void errorResponseHandler(int code, String errorMsg) {
        ShadowBridgeHolder.BridgeProvider.getCrashReportBridge().postCatchedException(
                new RuntimeException("[errorResponse! errorCode = " + code + " msg = " + errorMsg + "] "
                        + Log.getStackTraceString(new Throwable())));
    }

    public static <T> void getObjData(HttpCall<String> call, final Class<T> clazz,
                                      final ObjectCallback<T> callback) {
        call.enqueue(new HttpCallback<String>() {
            @Override
            public void onFailure(HttpCall<String> call, Throwable t) {
                onExceptionFailure(t, callback);
            }

            @Override
            public void onResponse(HttpCall<String> call, HttpResponse<String> response) {
                // A null response or null body is reported as a NullPointerException failure
                // before any parsing, so the handlers below can call body() directly.
                if (!isDataException(response)) {
                    Map map = onRespondHandler(response);
                    map = onResponseFail(map, callback);
                    // Success is reported only when the map has a data entry; the object is built
                    // by deserializing that string into clazz.
                    if (map != null && map.get(IxsatixApiManager.RESULT_DATA) != null) {
                        onResponseSuccess(callback, JsonHelper.get().gsonToBean((String) map.get(IxsatixApiManager.RESULT_DATA), clazz));
                    }
                } else {
                    onExceptionFailure(new NullPointerException(), callback);
                }
            }
        });
    }

    public static <T> void getObjListData(HttpCall<String> call, final Class<T> clazz,
                                          final ListCallback<T> callback) {
        call.enqueue(new HttpCallback<String>() {
            @Override
            public void onFailure(HttpCall<String> call, Throwable t) {
                onExceptionFailure(t, callback);
            }

            @Override
            public void onResponse(HttpCall<String> call, HttpResponse<String> response) {
                if (!isDataException(response)) {
                    Map map = onListRespondHandler(response);
                    map = onResponseFail(map, callback);
                    if (map != null) {
                        // ListCallback extends the raw Callback2, so this call dispatches to
                        // onSuccess(Object) with the list, not to onSuccess(ArrayList).
                        onResponseSuccess(callback, JsonHelper.get().gsonToList((String) map.get(IxsatixApiManager.RESULT_DATA), clazz));
                    }
                } else {
                    onExceptionFailure(new NullPointerException(), callback);
                }
            }
        });
    }

    /**
     * The data string is delivered unchanged; an envelope with a success code but no data entry
     * gives an empty string.
     */
    public static void getStringData(HttpCall<String> call, final StringCallback callback) {
        call.enqueue(new HttpCallback<String>() {
            @Override
            public void onFailure(HttpCall<String> call, Throwable t) {
                onExceptionFailure(t, callback);
            }

            @Override
            public void onResponse(HttpCall<String> call, HttpResponse<String> response) {
                if (!isDataException(response)) {
                    Map map = onRespondHandler(response);
                    map = onResponseFail(map, callback);
                    if (map != null) {
                        onResponseSuccess(callback, (String) map.get(IxsatixApiManager.RESULT_DATA));
                    }
                } else {
                    onExceptionFailure(new NullPointerException(), callback);
                }
            }
        });
    }

    public static boolean isDataException(HttpResponse response) {
        return response == null || response.body() == null;
    }

    /**
     * The failure code is always 0 here; for the NullPointerException created by the response
     * handlers the message is null.
     */
    private static <T> void onExceptionFailure(Throwable t, Callback2<T> callback) {
        if (callback != null) {
            callback.onFailure(t, t.getMessage(), 0);
        }
    }

    /**
     * Unlike onRespondHandler, any body not starting with "[" is tried as an object, so a bare
     * array such as "[1,2]" skips parsing and comes back as {data: "[1,2]"}.
     */
    public static Map<String, String> onListRespondHandler(HttpResponse<String> response) {
        Map<String, String> map = new HashMap<>();
        try {
            if (!response.body().startsWith("[")) {
                JSONObject jsonObject = new JSONObject(response.body());
                if (jsonObject.has(RESULT_CODE)) {
                    return onRespondDataHandler(jsonObject);
                }
            }
        } catch (Exception e) {
            //  非正常的json格式时，直接返回body
            LogUtils.e(TAG, e);
        }
        map.put(RESULT_DATA, response.body());
        return map;
    }

    /**
     * optInt gives 0 for a missing or non-numeric code, so such an envelope counts as success.
     * Example: {"code":500,"message":"busy"} becomes {code: "500", msg: "busy"} and is reported to
     * the crash bridge.
     */
    private static Map<String, String> onRespondDataHandler(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        int code = jsonObject.optInt(RESULT_CODE);
        if (code == 0 || code == 200) {
            if (jsonObject.has(RESULT_DATA)) {
                map.put(RESULT_DATA, jsonObject.optString(RESULT_DATA));
            } else {
                // An empty string rather than no entry keeps getObjData's null check true and
                // gives getStringData a non-null value.
                map.put(RESULT_DATA, "");
            }
            if (jsonObject.has(RESULT_META)) {
                map.put(RESULT_META, jsonObject.optString(RESULT_META));
            } else {
                map.put(RESULT_META, "");
            }
        } else {
            map.put(RESULT_CODE, code + "");
            String msg;
            // msg takes precedence over message when both are present; with neither, the empty msg
            // entry still marks the map as failed.
            if (jsonObject.has(IxsatixApiManager.RESULT_MSG)) {
                msg = jsonObject.optString(IxsatixApiManager.RESULT_MSG);
            } else if (jsonObject.has(IxsatixApiManager.RESPONSE_MESSAGE)) {
                msg = jsonObject.optString(IxsatixApiManager.RESPONSE_MESSAGE);
            } else {
                msg = "";
            }
            map.put(RESULT_MSG, msg);
            errorResponseHandler(code, msg);
            Log.e("服务端错误码:", code + "");
        }
        return map;
    }

    /**
     * Only a body whose first character is "{" is parsed; one with leading whitespace, an array,
     * or an object without code is returned whole under the data key, as are bodies that fail to
     * parse.
     */
    public static Map<String, String> onRespondHandler(HttpResponse<String> response) {
        Map<String, String> map = new HashMap<>();
        try {
            if (response.body().startsWith("{")) {   //  简化json格式判断
                JSONObject jsonObject = new JSONObject(response.body());
                if (jsonObject.has(RESULT_CODE)) {
                    return onRespondDataHandler(jsonObject);
                }
            }
        } catch (Exception e) {
            //  非正常的json格式时，直接返回body
            LogUtils.e(TAG, e);
        }
        map.put(RESULT_DATA, response.body());
        return map;
    }

    private static Map<String, String> onResponseFail(Map<String, String> map, Callback2 callback) {
        if (map == null) {
            // Only a null map reaches this branch, with a localized format-error message and code
            // 0.
            callback.onFailure(null, IxsatixApplication.getContext().getString(R.string.pared_error_format_problem), 0);
        } else if (map.get(IxsatixApiManager.RESULT_MSG) != null) {
            if (map.get(RESULT_CODE) != null) {
                // The code string was built from an int in onRespondDataHandler, so
                // Integer.valueOf parses it back without error.
                callback.onFailure(null, map.get(IxsatixApiManager.RESULT_MSG), Integer.valueOf(map.get(RESULT_CODE)));
            } else {
                callback.onFailure(null, map.get(IxsatixApiManager.RESULT_MSG), 0);
            }
        } else {
            return map;
        }
        return null;
    }

    private static <T> void onResponseSuccess(Callback2<T> callback, T data) {
        callback.onSuccess(data);
    }

    /**
     * The code passed to onFailure is the server's code for envelope errors and 0 for transport,
     * missing-body and format failures.
     */
    public interface Callback2<E> {
        /**
         * 成功回调接口
         *
         * @param data 数据实体
         */
        void onSuccess(E data);

        /**
         * 失败回调接口
         */
        void onFailure(Throwable t, String errInfo, int code);
    }

    public interface ObjectCallback<T> extends Callback2<T> {
        @Override
        void onSuccess(T data);
    }

    /**
     * This class calls only the inherited onSuccess(Object) overload; implementations route it to
     * the typed one themselves.
     */
    public interface ListCallback<T> extends Callback2 {
        void onSuccess(ArrayList<T> data);

        @Override
        void onSuccess(Object data);
    }

    public interface StringCallback extends Callback2 {
        void onSuccess(String data);

        @Override
        void onSuccess(Object data);
    }

}
