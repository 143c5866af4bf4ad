package com.huaban.api;

import android.content.Context;

import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.SimpleAsyncTask;
import com.huaban.api.model.AuthToken;
import com.huaban.api.model.SNSType;
import com.huaban.api.utils.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OAuthAPI extends APIBase {





    public OAuthAPI(Context ctx) {
        super(ctx);
    }


  
    public String requestToken(Context ctx, SNSType type) {
        String url = "https://huaban.com/oauth/" + type.strType +
            "/?auth_callback=" + mOAuthCallback +
            "&client_id=" + mClientID +
            "&md=" + mMD;
        return url;
    }

    public static class ArgsOfLoginSns {
        String mToken;
        String mUid;
        SNSType mService;
        public ArgsOfLoginSns(String token, String uid, SNSType type) {
            this.mToken = token;
            this.mUid = uid;
            this.mService = type;
        }
    }
    public AuthToken getToken(String username, String password) throws APIException {
        HttpPost httpPost = new HttpPost("https://huaban.com/oauth/access_token/");
        httpPost.addHeader("Authorization", "Basic " + Base64.encodeString(mClientInfo));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("grant_type",  "password"));
        params.add(new BasicNameValuePair("username",  username));
        params.add(new BasicNameValuePair("password",  password));
        try {

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            httpPost.setEntity(entity);
        }
        catch (UnsupportedEncodingException e1) {
            throw APIException.network(e1);
        }
        JSONObject job = execute(httpPost);
        AuthToken authToken = AuthToken.parse(job);
        return authToken;
    }

    public void resetPassword(String email) throws APIException {
        String url = "http://api.huaban.com/password/reset/";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        this.http_post(url, params);
    }

    public void asyncRefreshToken(
      final String refreshToken,
      final OnRequestListener onRequestListener
      )
    {
        new SimpleAsyncTask<String, Void, AuthToken>(){
            APIException    mEx;
            @Override
            protected AuthToken doInBackground(String... vparams) {

                HttpPost httpPost = new HttpPost("https://huaban.com/oauth/access_token/");
                httpPost.addHeader("Authorization", "Basic " + Base64.encodeString(mClientInfo));

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("grant_type",  "refresh_token"));
                params.add(new BasicNameValuePair("refresh_token",  refreshToken));
                JSONObject job = null;
                try {

                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
                    httpPost.setEntity(entity);
                    job = httpExecute(httpPost);
                }
                catch (APIException e) {
                    e.printStackTrace();
                    mEx = e;
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                AuthToken authToken = AuthToken.parse(job);
                return authToken;
            }

            @Override
            protected void onPostExecute(AuthToken result) {
                if (mEx != null) {
                    mEx.printStackTrace();
                    onRequestListener.onFailed(mEx);
                } else {
                    onRequestListener.onCompleted(result);
                }
            }
        }.execute();
    }

    public void asyncLoginSns(final ArgsOfLoginSns args,
      final OnRequestListener onRequestListener

    )
    {
        new SimpleAsyncTask<ArgsOfLoginSns, Void, AuthToken>(){
            APIException    mEx;
            @Override
            protected AuthToken doInBackground(ArgsOfLoginSns... vparams) {
                ArgsOfLoginSns  args = vparams[0];
                HttpPost httpPost = new HttpPost("https://huaban.com/oauth/access_token/");
                httpPost.addHeader("Authorization", "Basic " + Base64.encodeString(mClientInfo));
        
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("grant_type",  "password"));
                params.add(new BasicNameValuePair("token",  args.mToken));
                params.add(new BasicNameValuePair("uid",  args.mUid));
                params.add(new BasicNameValuePair("service",  args.mService.strType));
                JSONObject job = null;
                try {
        
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
                    httpPost.setEntity(entity);
                    job = httpExecute(httpPost);
                }
                catch (APIException e) {
                    e.printStackTrace();
                    mEx = e;
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                AuthToken authToken = AuthToken.parse(job);
                return authToken;
            }
        
            @Override
            protected void onPostExecute(AuthToken result) {
                if (mEx != null) {
                    mEx.printStackTrace();
                    onRequestListener.onFailed(mEx);
                } else {
                    onRequestListener.onCompleted(result);
                }
            }
        }.execute(args);           

    }
 
}
