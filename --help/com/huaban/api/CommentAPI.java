package com.huaban.api;

import android.content.Context;

import com.huaban.api.model.Comment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CommentAPI extends APIBase {

    public CommentAPI(Context ctx) {
        super(ctx);
    }

    public ArrayList<Comment> getList(String pinid) throws APIException {
        String strComm = "http://api.huaban.com/pins/" + pinid + "/comments/";
        JSONObject job = http_get(strComm);
        ArrayList<Comment> comments = Comment.parseList(job);
        return comments;
    }

    public Comment comment(String pinid, String text) throws APIException {
        String postString = "http://api.huaban.com/pins/" + pinid + "/comments/";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("text", text);
        JSONObject job = http_post(postString, map);
        Comment comment = Comment.parseWithKey(job);
        return comment;
    }

    public void delete() throws APIException {
    }

}
