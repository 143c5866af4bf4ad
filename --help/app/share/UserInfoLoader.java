package app.share;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import callback.HttpCallback;
import callback.LoginCallback;
import model.UserInfo2;

public abstract class UserInfoLoader {

    public interface UserInfoParser {
        UserInfo2 json2UserInfo(JSONObject jsonObject) throws JSONException;
    }

    /**
     * Only a JSONException from parsing is reported through onError. Only a non-null parser result
     * reaches onReceiveUserInfo.
     */
    public static void loadUserInfo(Context context, String url, LinkedHashMap params, final LoginCallback callback, final UserInfoParser parser) {
        HttpUtils.requestAsync(url, params,new HttpCallback() {
            @Override
            public void onComplete(String jsonStr) {
                UserInfo2 userInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    userInfo = parser.json2UserInfo(jsonObject);
                } catch (JSONException exception) {
                    exception.printStackTrace();

                    // Uses the same error code 7 as the HTTP failure path below.
                    callback.onError(7, exception.getMessage());
                }
                if (userInfo != null) {
                    callback.onReceiveUserInfo(userInfo);
                }
            }

            @Override
            public void onException(Exception e) {
                callback.onError(7, e.getMessage());
            }
        });
    }
}
