package com.ixsatix.share.platform.wechat;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.share.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.LinkedHashMap;

import callback.HttpCallback;
import callback.LoginCallback;

import app.share.HttpUtils;
import app.share.UserInfoLoader;

import model.UserInfo2;

import config.ConfigReader;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHelper {

    /**
     * Only responses whose getType() equals this value are handled as login results.
     */
    private static final int TYPE_LOGIN = 1;

    /**
     * Runs asynchronously. A JSON error and a request exception both report code 7 with the same
     * message.
     */
    private static void code2Token(Context context, String code, @NonNull LoginCallback listener) {
        String appId = ConfigReader.getValue("weixin_key_app_id");
        String secret = ConfigReader.getValue("weixin_key_secret");

        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appid", appId);
        params.put("secret", secret);
        params.put("grant_type", "authorization_code");
        params.put("code", code);

        HttpUtils.requestAsync(url, params, new HttpCallback() {
            @Override
            public void onComplete(String text) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    String accessToken = jsonObject.getString("access_token");
                    String openId = jsonObject.getString("openid");
                    long expiresIn = jsonObject.getLong("expires_in");

                    // The token is reported before the user info request, so the caller has it
                    // even if that request fails.
                    listener.onReceiveToken(accessToken, openId, expiresIn, jsonObject.toString());

                    getUserInfo(context, accessToken, openId, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(7, "wechat_token_exchange_failed");
                }
            }

            @Override
            public void onException(Exception e) {
                listener.onError(7, "wechat_token_exchange_failed");
            }
        });
    }

    static void getUserInfo(Context context, String accessToken, String openId, LoginCallback listener) {
        String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo";

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openId);

        // The original code and message of any loader error are replaced by code 7
        // "wechat_user_info_failed". Other events pass through unchanged.
        UserInfoLoader.loadUserInfo(context, userInfoUrl, params, new LoginCallback() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(int code, String error) {
                listener.onError(7, "wechat_user_info_failed");
            }

            @Override
            public void onReceiveToken(String token, String refreshToken, long expiresIn, String rawResult) {
                listener.onReceiveToken(token, refreshToken, expiresIn, rawResult);
            }

            @Override
            public void onReceiveUserInfo(@NonNull UserInfo2 userInfo) {
                listener.onReceiveUserInfo(userInfo);
            }
        }, new UserInfoLoader.UserInfoParser() {
            @Override
            public UserInfo2 json2UserInfo(JSONObject jsonObject) throws JSONException {
                UserInfo2 weChatUserInfo = new UserInfo2();
                weChatUserInfo.nickname = jsonObject.optString("nickname");
                // Only sex 1 maps to male. Any other value, including a missing field (optInt
                // gives 0), maps to female.
                weChatUserInfo.gender = jsonObject.optInt("sex") == 1 ? IxsatixApplication.getContext().getString(R.string.male) : IxsatixApplication.getContext().getString(R.string.female);
                weChatUserInfo.avatar = jsonObject.optString("headimgurl");
                weChatUserInfo.unionId = jsonObject.optString("unionid");
                // The openId comes from the token response, not the userinfo JSON.
                weChatUserInfo.openId = openId;
                weChatUserInfo.token = accessToken;
                weChatUserInfo.uid = openId;
                return weChatUserInfo;
            }
        });
    }

    static void parseLoginResp(Activity activity, BaseResp baseResp, @NonNull LoginCallback listener) {
        // A null or non-SendAuth response fails the instanceof check and reports code 7.
        if (baseResp instanceof SendAuth.Resp && baseResp.getType() == TYPE_LOGIN) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            switch (authResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    code2Token(activity, authResp.code, listener);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // Denial reports code 3 and cancel is not an error. Any other SDK code is
                    // forwarded unchanged.
                    listener.onError(3, "wechat_auth_denied");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onCancel();
                    break;
                default:
                    listener.onError(authResp.errCode, "wechat_auth_failed");
                    break;
            }
        } else {
            listener.onError(7, "wechat_auth_resp_invalid");
        }
    }
}
