package com.ixsatix.foundations.framework.manager;

import android.util.Log;

import app.common.log.AppLogger;

import com.ixsatix.foundations.framework.R;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.ixsatix.foundations.sdk.json.JsonHelper;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers that run a String-bodied Call and hand the result to an ApiCallback. A body with
 * a "code" field is unwrapped as a server envelope. Any other body is passed through whole as
 * "data".
 */
public class ApiManager extends IxsatixManager {

    public static final String RESULT_DATA = "data";
    public static final String RESULT_META = "meta";
    public static final String RESULT_CODE = "code";
    public static final String RESULT_MSG  = "msg";

    public static final String RESPONSE_MESSAGE = "message";

    private static final String TAG = "ApiManager";

    public interface ApiCallback {
        void onError(Throwable t, String message, int code);
        void onSuccess(Object t);
    }

    public interface ObjCallback extends ApiCallback {
    };

    public interface ListCallback extends ApiCallback {
    };

    public interface StringCallback extends ApiCallback {
    };

    /**
     * Wraps the current stack trace into the report so it shows which call path hit the error
     * code.
     */
    private static void reportErrorResponse(int errorCode, String msg) {
        ShadowManager.getCrashReportBridge().postCatchedException(new RuntimeException("[errorResponse! errorCode = " + errorCode + " msg = " + msg + "] " + Log.getStackTraceString(new Throwable())));
    }

    /**
     * Transport failures always report code 0. A null callback is skipped here, unlike checkResult
     * and notifySuccess.
     */
    private static <T> void handleError(Throwable t, final ApiCallback callback) {
        if (callback != null) {
            callback.onError(t, t.getMessage(), 0);
        }
    }

    /**
     * 解析服务端返回
     */
    private static Map<String, String> parseErrorResult(JSONObject resp) {
        // A success map holds "data" and "meta", missing ones as "", and never "msg". A failure
        // map holds "code" and "msg", even an empty "msg", and no "data". checkResult tells the
        // two apart by whether "msg" is present.
        Map<String, String> result = new HashMap<String, String>();
        // optInt gives 0 for a non-numeric code, so such a code counts as success, like 0 and 200.
        int ret = resp.optInt(RESULT_CODE);
        if (ret == 0 || ret == 200) {
            if (resp.has(RESULT_DATA)) {
                result.put(RESULT_DATA, resp.optString(RESULT_DATA));
            } else {
                result.put(RESULT_DATA, "");
            }
            if (resp.has(RESULT_META)) {
                result.put(RESULT_META, resp.optString(RESULT_META));
            } else {
                result.put(RESULT_META, "");
            }
        } else {
            //ret 不等于 0 且不等于 200
            result.put(RESULT_CODE, "" + ret);
            String msg = "";
            // "msg" takes precedence over "message". With neither present, the error message is
            // "".
            if (resp.has(RESULT_MSG)) {
                msg = resp.optString(RESULT_MSG);
            } else if (resp.has(RESPONSE_MESSAGE)) {
                msg = resp.optString(RESPONSE_MESSAGE);
            }
            result.put(RESULT_MSG, msg);
            // Every non-success code is sent to crash reporting, including expected business
            // errors.
            reportErrorResponse(ret, msg);
            Log.e("服务端错误码:", ret + "");
        }
        return result;
    }

    /**
     * Returns the map only on success. On failure it calls onError and returns null, so callers
     * must stop when they get null. The code string always parses, because parseErrorResult writes
     * it from an int.
     */
    private static Map<String, String> checkResult(Map<String, String> result, final ApiCallback callback) {
        if (result == null) {// 没有解析结果
            callback.onError(null, IxsatixApplication.getContext().getString(R.string.pared_error_format_problem), 0);
        } else {// 检查错误码
            if (result.get(RESULT_MSG) == null) {// 服务端返回错误码为0或200，表示请求成功
                return result;
            } else {// 有错误提示，失败
                if (result.get(RESULT_CODE) != null) {
                    callback.onError(null, result.get(RESULT_MSG), Integer.valueOf(result.get(RESULT_CODE)));
                } else {
                    callback.onError(null, result.get(RESULT_MSG), 0);
                }
            }
        }
        return null;
    }

    private static <T> void notifySuccess(final ApiCallback callback, T data) {
        callback.onSuccess(data);
    }

    public static <T> void getObjData(Call<String> call, final Class<T> clz, final ObjCallback callback) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handleError(t, callback);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing response or body is reported as a NullPointerException with code 0.
                if (isDataException(response)) {
                    handleError(new NullPointerException(), callback);
                } else {
                    Map<String, String> result = checkResult(onRespondHandler(response), callback);
                    // Success is notified only when "data" is non-null. An envelope without "data"
                    // still gets "" here.
                    if (result != null && result.get(RESULT_DATA) != null) {
                        T data = JsonHelper.getInstance().fromJson(result.get(RESULT_DATA), clz);
                        notifySuccess(callback, data);
                    }
                }
            }
        });
    }

    public static <T> void getObjListData(Call<String> call, final Class<T> clz, final ListCallback callback) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handleError(t, callback);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (isDataException(response)) {
                    handleError(new NullPointerException(), callback);
                } else {
                    Map<String, String> result = checkResult(onListRespondHandler(response), callback);
                    if (result != null) {
                        // For a bare array body, "data" is the whole raw body. For an envelope, it
                        // is the envelope's "data" field.
                        List<T> list = JsonHelper.getInstance().fromJsonList(result.get(RESULT_DATA), clz);
                        notifySuccess(callback, list);
                    }
                }
            }
        });
    }

    public static void getStringData(Call<String> call, final StringCallback callback) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handleError(t, callback);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (isDataException(response)) {
                    handleError(new NullPointerException(), callback);
                } else {
                    Map<String, String> result = checkResult(onRespondHandler(response), callback);
                    if (result != null) {
                        notifySuccess(callback, result.get(RESULT_DATA));
                    }
                }
            }
        });
    }

    public static boolean isDataException(Response response) {
        return response == null || response.body() == null;
    }

    /**
     * Bodies starting with "[" skip envelope parsing. Other bodies are parsed as an object and
     * unwrapped only if they have "code". For example, {"code":401,"msg":"x"} gives code "401" and
     * msg "x". A body that fails to parse is logged and returned whole as "data".
     */
    public static Map<String, String> onListRespondHandler(Response<String> response) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            if (!response.body().startsWith("[")) {
                JSONObject json = new JSONObject(response.body());
                if (json.has(RESULT_CODE)) {
                    result = parseErrorResult(json);
                    return result;
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
        result.put(RESULT_DATA, response.body());
        return result;
    }

    /**
     * Only a body whose first character is "{" is checked for an envelope. Leading whitespace,
     * arrays or plain text go through whole as "data". A JSON error is logged and treated the same
     * way.
     */
    public static Map<String, String> onRespondHandler(Response<String> response) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            if (response.body().startsWith("{")) {
                JSONObject json = new JSONObject(response.body());
                if (json.has(RESULT_CODE)) {
                    result = parseErrorResult(json);
                    return result;
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
        result.put(RESULT_DATA, response.body());
        return result;
    }

}
