package com.huaban.api;

import android.content.Context;

import com.huaban.android.kit.OnRequestListener;
import com.huaban.api.model.Board;
import com.huaban.api.model.Pin;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BoardAPI extends APIBase {

    public BoardAPI(Context ctx) {
        super(ctx);
    }

    public Board add(String boardTitle, String category) throws APIException {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", boardTitle);
        map.put("category", category);

        JSONObject job = http_post("http://api.huaban.com/boards/", map);

        Board board = Board.parseWithBoard(job);
        return board;
    }
    
    public void asyncAddBoard(
      String title,
      String category,
      final OnRequestListener listener   
    )
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", title);
        map.put("category", category);
        
        asyncRequest("http://api.huaban.com/boards/", map, APIBase.HTTP_METHOD.POST
        , new OnRequestListener(){

            @Override
            public void onFailed(APIException e) {
                listener.onFailed(e);                
            }

            @Override
            public void onCompleted(Object... ob) {
                JSONObject job = (JSONObject)ob[0];
                Board board = Board.parseWithBoard(job);  
                listener.onCompleted(board);
            }
            
        });              
    }


    public ArrayList<Pin> getPins(String boardid, Key key, String strValue, int limit) throws APIException {

        String getString = "http://api.huaban.com/boards/" + boardid + "/pins/";
        HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
        JSONObject job = http_get(getString, map);
        ArrayList<Pin> pins = Pin.parseList(job);
        return pins;
    }

    public Board get(String boardid) throws APIException {
        String getString = "http://api.huaban.com/boards/" + boardid;
        JSONObject job = http_get(getString);
        Board board = Board.parseWithBoard(job);
        if (board != null) {
            if (board.boardid == null || "".equals(board.boardid)) {
                board.boardid = boardid;
            }
        }
        return board;
    }

    public void follow(String boardid, boolean followed) throws APIException {
        String postString;
        if (followed) {
            postString = "http://api.huaban.com/boards/" + boardid + "/follow/";
        } else {
            postString = "http://api.huaban.com/boards/" + boardid + "/unfollow/";
        }
        http_post(postString, null);
    }

    public void delete(String boardid) throws APIException {
    }

    public ArrayList<Board> getBoardsByCategory(String category, Key key, String value, int limit) throws APIException {
        String url = "http://api.huaban.com/boards/favorite/" + category;

        HashMap<String, String> map = APIHelper.getParamsMap(key, value, limit);
        JSONObject job = http_get(url, map);
        return Board.parseList(job);
    }

    public void getPopulars() throws APIException {}

}
