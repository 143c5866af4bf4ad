package app.share;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.thread.MainThread;
import app.thread.TaskExecutor;
import callback.LoginCallback;
import model.UserInfo2;

public abstract class QqUserInfoLoader {

    /**
     * Both requests run in sequence on TaskExecutor. Either onReceiveUserInfo or onError(7, stage)
     * is then posted through MainThread.
     */
    public static void fetchQqUserInfo(Context context, String openId, final LinkedHashMap params1, final LinkedHashMap params2, final LoginCallback callback) {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 记录失败的阶段，作为错误信息回调
                String state = "qq_request_unionid_failed";
                try {
                    final UserInfo2 userInfo;
                    final String normalUserInfo;
                    try {
                        userInfo = new UserInfo2();
                        normalUserInfo = HttpUtils.requestSync(QqApi.USER_INFO_URL, params1);
                        if (normalUserInfo == null) {
                            // A null response is turned into a JSONException, so it takes the same
                            // stage handling as a bad response.
                            throw new JSONException("empty user info");
                        }
                    } catch (Exception e) {
                        state = "qq_get_user_info_failed";
                        throw e;
                    }
                    // The second request starts only after the first one returned a non-null body.
                    final String unionIdJsonString = QqApi.extractJson(HttpUtils.requestSync(QqApi.UNION_ID_URL, params2));
                    if (unionIdJsonString == null) {
                        throw new JSONException("empty union info");
                    }
                    JSONObject userJson;
                    try {
                        // The first body is parsed only after the second request. A parse failure
                        // here still reports the user-info stage.
                        userJson = new JSONObject(normalUserInfo);
                    } catch (Exception e) {
                        state = "qq_get_user_info_failed";
                        throw e;
                    }

                    JSONObject openIdJson = new JSONObject(unionIdJsonString);

                    if (openIdJson.has("unionid")) {
                        userInfo.unionId = openIdJson.optString("unionid");
                    }
                    // Without "openid" in the response, the openId argument is used. Without
                    // "unionid", unionId stays unset.
                    if (openIdJson.has("openid")) {
                        userInfo.openId = openIdJson.optString("openid");
                    } else {
                        userInfo.openId = openId;
                    }
                    // A missing key throws JSONException, reported under the default stage.
                    userInfo.nickname = userJson.getString("nickname");
                    userInfo.gender = userJson.getString("gender");
                    userInfo.figureUrl = userJson.getString("figureurl_qq");

                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReceiveUserInfo(userInfo);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    final String finalState = state;
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(7, finalState);
                        }
                    });
                }
            }
        });
    }

}
