package com.huaban.api;

import android.content.Context;

import com.huaban.android.kit.OnRequestListener;
import com.huaban.api.model.Feed;
import com.huaban.api.model.Message;
import com.huaban.api.model.Pin;
import com.huaban.api.model.Unread;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MessageAPI extends APIBase {

    public MessageAPI(Context ctx) {
        super(ctx);
    }

    public void getUnReadCount(final OnRequestListener listener) {

        String unread = "http://api.huaban.com/message/unread";

        asyncRequest(unread, null, HTTP_METHOD.GET, new OnRequestListener() {

            @Override
            public void onFailed(APIException e) {
                listener.onFailed(e);
            }

            @Override
            public void onCompleted(Object... ob) {
                JSONObject job = (JSONObject)ob[0];
                Unread un = Unread.parase(job);        
                listener.onCompleted(un);

            }
        });
    }

    public ArrayList<Pin> getMentions(String perpage, String page) throws APIException {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("per_page", perpage);
        map.put("page", page);
        JSONObject job = http_get("http://api.huaban.com/message/mentions/", map);
        Message message = Message.parse(job);
        return message.mPins;
    }

    public ArrayList<Feed> getActivities(Key key, String strValue, int limit) throws APIException {
        HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
        JSONObject job = http_get("http://api.huaban.com/message/activities/", map);
        Message message = Message.parse(job);
        return message.mFeeds;
    }
}
