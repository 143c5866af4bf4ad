/*
 * Groups miscellaneous requests: ads, a remote app configuration, finding and inviting friends on
 * a social service, and a promotion lookup. Most are asynchronous and wrap the caller's
 * OnRequestListener in one that takes the JSONObject from the first callback argument, parses it
 * into a model and forwards that, while failures pass straight through.
 */
package com.huaban.api;

import android.content.Context;
import android.net.Uri;

import com.huaban.android.kit.OnRequestListener;
import com.huaban.api.model.FindFriends;
import com.huaban.api.model.SNSType;
import com.huaban.api.model.User;
import com.huaban.api.model.config.AppConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherAPI extends APIBase {

    public OtherAPI(Context ctx) {
        super(ctx);
    }

    public void getAds(
        final OnRequestListener listener
    )
    {
        String url = "http://api.huaban.com/ads";
        // The caller's listener is passed directly, so it receives the raw response without
        // parsing.
        asyncRequest(url, null, APIBase.HTTP_METHOD.GET, listener);
    }

    public void getConfig(String configUrl,final OnRequestListener listener) {
        // configUrl is requested as given, with no parameters added, and parsed into an AppConfig.
        asyncRequest(configUrl, null, HTTP_METHOD.GET, new OnRequestListener() {

            @Override
            public void onCompleted(Object... ob) {
                JSONObject job = (JSONObject) ob[0];
                AppConfig config = AppConfig.parse(job);
                listener.onCompleted(config);
            }

            @Override
            public void onFailed(APIException e) {
                listener.onFailed(e);
            }
        });
    }



    public void asyncFindFriends(SNSType type,
            final OnRequestListener listener) {
        asyncRequest("http://api.huaban.com/friends/" + type.strType + "/",
                null, HTTP_METHOD.GET, new OnRequestListener() {

                    @Override
                    public void onFailed(APIException e) {
                        listener.onFailed(e);
                    }

                    @Override
                    public void onCompleted(Object... ob) {
                        JSONObject job = (JSONObject) ob[0];
                        FindFriends friends = FindFriends.parse(job);
                        listener.onCompleted(friends);
                    }
                });

    }

    /**
     * Synchronous form of asyncFindFriends: it returns the parsed FindFriends or throws
     * APIException.
     */
    public FindFriends findFriends(SNSType type) throws APIException {
        JSONObject job = http_get("http://api.huaban.com/friends/" + type.strType);
        return FindFriends.parse(job);
    }
    
    /**
     * The %s is filled with the app name by asyncWeiboPromotions through String.format.
     */
    public static final String WEIBO_PROMOTIONS = "http://huaban-apps.b0.upaiyun.com/promotions/android-%s.json";
    
    public void asyncShareFriend(
        final User currentUser,
        final SNSType type,
        final String name,
        final OnRequestListener listener
    )
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // The share text is a fixed greeting, "@" and the friend's name, then a landing link whose
        // query carries md set to the service type plus "_invite", the URL-encoded username and
        // the inviter's urlname.
        String mdParam = "?md=" + type.strType + "_invite";
        String nameParam = "&name=" + Uri.encode(currentUser.username);
        String inviterParam = "&sc_inviter=" + currentUser.urlname;
        
        String text = "花瓣网不错，推荐给你 @";
        text += name;
        text += " ";
        text += "http://huaban.com/static/lp3.html" + mdParam + nameParam + inviterParam;
        
        params.put("text", text);
        asyncRequest("http://api.huaban.com/friends/" + type.strType + "/share/",
            params, HTTP_METHOD.POST, new OnRequestListener(){
                @Override
                public void onFailed(APIException e) {
                    listener.onFailed(e);
                }

                @Override
                public void onCompleted(Object... ob) {
                    // The response body is not read; a bare Object signals success to the
                    // listener.
                    listener.onCompleted(new Object());
                }
        });               
    }



    public void asyncWeiboPromotions(
        String appName,
        final OnRequestListener listener
    ) {
        // For appName "x" the request goes to the template with %s replaced, so the path ends in
        // "android-x.json".
        String request = String.format(WEIBO_PROMOTIONS, appName);
        asyncRequest(request, null, HTTP_METHOD.GET, new OnRequestListener(){

            @Override
            public void onCompleted(Object... ob) {
                JSONObject job = (JSONObject) ob[0];
                // A missing or unreadable "campaign" field is printed and leaves the empty string,
                // which still goes to onCompleted rather than onFailed.
                String campaign = "";
                try {
                    campaign = job.getString("campaign");
                } catch (JSONException e) {
                    e.printStackTrace();                   
                }
                listener.onCompleted(campaign);            
            }

            @Override
            public void onFailed(APIException e) {
                listener.onFailed(e);
            }            
        });
    }

}
