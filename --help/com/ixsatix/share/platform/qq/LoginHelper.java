package com.ixsatix.share.platform.qq;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.LinkedHashMap;

import callback.LoginCallback;

import app.share.QqUserInfoLoader;

import config.ConfigReader;

import org.json.JSONObject;

class LoginHelper {
    /**
     * verifyParams carries the token, openid, app id and format; params carries the token with
     * unionid set to "1".
     */
    static void getUserInfo(Context context, String accessToken, String openId, LoginCallback listener) {
        LinkedHashMap<String, String> verifyParams = new LinkedHashMap<>();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        verifyParams.put("access_token", accessToken);
        verifyParams.put("openid", openId);

        verifyParams.put("oauth_consumer_key", ConfigReader.getValue("qq_key_app_id"));
        verifyParams.put("format", "json");

        params.put("access_token", accessToken);
        params.put("unionid", "1");

        QqUserInfoLoader.fetchQqUserInfo(context, openId, verifyParams, params, listener);
    }

    /**
     * A failed cast, a missing key or a non-numeric expires_in all end in the catch as code 7.
     */
    static void parseLoginResp(Activity activity, Object response, @NonNull LoginCallback listener) {
        try {
            JSONObject jsonObject = (JSONObject) response;

            String accessToken = jsonObject.getString("access_token");
            String openId = jsonObject.getString("openid");
            String expiresIn = jsonObject.getString("expires_in");

            // The token reaches the caller before the user info request starts.
            listener.onReceiveToken(accessToken, openId, Long.valueOf(expiresIn), response.toString());
            getUserInfo(activity.getApplicationContext(), accessToken, openId, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(7, "qq_parse_login_resp_failed");
        }
    }

    /**
     * Subclasses supply onComplete. Every SDK error becomes code 7, and the UiError details are
     * dropped.
     */
    abstract static class AbsUiListener implements IUiListener {

        private LoginCallback listener;

        AbsUiListener(LoginCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel() {
            listener.onCancel();
        }

        @Override
        public void onError(UiError e) {
            listener.onError(7, "qq_sdk_error");
        }

    }
}
