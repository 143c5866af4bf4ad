/*
 * Wraps the pin endpoints of the web API: each call builds a parameter map, sends it with the
 * inherited http_get, http_post, http_post_file or asyncRequest helpers, and turns the JSON answer
 * into Pin models through Pin.parse or Pin.parseList. The blocking methods throw APIException to
 * the caller, while the async ones report through an OnRequestListener. Single-pin answers carry
 * the pin under a "pin" key, which each of those methods unwraps before parsing.
 */
package com.huaban.api;

import android.content.Context;

import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.SimpleAsyncTask;

import com.huaban.api.model.Pin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Pins: popular list, one pin, like, repin and upload.
 */
public class PinAPI extends APIBase {

    public PinAPI(Context ctx) {
        super(ctx);
    }

    public ArrayList<Pin> getPopularPins(Key key, String strValue, int limit) throws APIException {
        // Key, value and limit become the request parameters of the popular list, and
        // Pin.parseList then reads the answer's "pins" array.
        HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
        JSONObject job = http_get("http://api.huaban.com/popular/", map);
        return Pin.parseList(job);
    }

    public Pin get(String pinid) throws APIException {
        JSONObject job = http_get("http://api.huaban.com/pins/" + pinid);
        // The answer wraps the pin in a "pin" object, so that object is parsed rather than the
        // whole answer.
        return Pin.parse(new com.huaban.api.model.JSONHelp(job).getJOBDefault("pin"));
    }

    public void like(String pinid, boolean like) throws APIException {
        // Like true posts to /like/ and false posts to /unlike/, and the answer is discarded.
        http_post("http://api.huaban.com/pins/" + pinid + (like ? "/like/" : "/unlike/"), null);
    }

    public Pin repin(String viaPinid, String boardid, String text, String mediaType, String video,
                     HashMap<String, String> shareParams) throws APIException {
        HashMap<String, String> map = new HashMap<String, String>();
        // Share settings go in first, so the repin fields put below replace any share entry with
        // the same key.
        if (shareParams != null) {
            map.putAll(shareParams);
        }
        map.put("via", viaPinid);
        map.put("board_id", boardid);
        map.put("text", text);
        map.put("media_type", mediaType);
        map.put("video", video);
        JSONObject job = http_post("http://api.huaban.com/pins/", map);
        return Pin.parse(new com.huaban.api.model.JSONHelp(job).getJOBDefault("pin"));
    }

    /** Uploads the local image file as a new pin of the board. */
    public Pin pin(String boardid, String text, String filePath) throws APIException {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("board_id", boardid);
        map.put("text", text);
        // Sent as a multipart upload with the image under the part name "file", beside board_id
        // and text.
        JSONObject job = http_post_file("http://api.huaban.com/pins/", map, "file", new File(filePath));
        return Pin.parse(new com.huaban.api.model.JSONHelp(job).getJOBDefault("pin"));
    }

    /**
     * Uploads the local image file as a new pin of the board, off the main thread, with the share settings. A web
     * image (a pin from the web) is pinned from its address instead.
     */
    public void asyncPin(final String boardid, final String text, final String filePath,
                         final HashMap<String, String> shareParams, final OnRequestListener listener) {
        new SimpleAsyncTask<Void, Void, JSONObject>() {
            // Carries a failure from doInBackground to onPostExecute, because a null result alone
            // would not say why the request failed.
            APIException mEx;

            @Override
            protected JSONObject doInBackground(Void... v) {
                HashMap<String, String> map = new HashMap<String, String>(shareParams);
                map.put("board_id", boardid);
                map.put("text", text);
                try {
                    if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                        map.put("img_url", filePath);
                        return http_post("http://api.huaban.com/pins/", map);
                    }
                    return http_post_file("http://api.huaban.com/pins/", map, "file", new File(filePath));
                } catch (APIException e) {
                    mEx = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                // Each task calls exactly one of onFailed or onCompleted.
                if (mEx != null) {
                    listener.onFailed(mEx);
                } else {
                    listener.onCompleted(Pin.parse(new com.huaban.api.model.JSONHelp(result).getJOBDefault("pin")));
                }
            }
        }.execute();
    }

    /** Shares the pin with the text to the networks that the share settings name. */
    public void asyncShare(String pinid, String text, HashMap<String, String> shareParams,
                           OnRequestListener listener) {
        HashMap<String, String> map = new HashMap<String, String>(shareParams);
        // Put after the copy, so this text replaces any "text" entry of the share settings.
        map.put("text", text);
        asyncRequest("http://api.huaban.com/pins/" + pinid + "/share/", map, HTTP_METHOD.POST, listener);
    }

    /** Reports the pin to the site. */
    public void asyncReport(String pinid, OnRequestListener listener) {
        asyncRequest("http://api.huaban.com/pins/" + pinid + "/report/", null, HTTP_METHOD.POST, listener);
    }
}
