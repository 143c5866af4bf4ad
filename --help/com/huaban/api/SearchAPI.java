package com.huaban.api;

import android.content.Context;

import com.huaban.api.model.Board;
import com.huaban.api.model.Pin;
import com.huaban.api.model.Search;
import com.huaban.api.model.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchAPI extends APIBase {

    public SearchAPI(Context ctx) {
        super(ctx);
    }

    public ArrayList<User> searchUser(String strQuery, String strPerPage, String strPage) throws APIException {
        HashMap<String, String> params = APIHelper.searchParams(strQuery, strPerPage, strPage);
        JSONObject job = http_get("http://api.huaban.com/search/people/", params);
        Search search = Search.parse(job);
        return search.mUsers;
    }

    public ArrayList<Board> searchBoards(String strQuery, String strPerPage, String strPage) throws APIException {
        HashMap<String, String> params = APIHelper.searchParams(strQuery, strPerPage, strPage);
        JSONObject job = http_get("http://api.huaban.com/search/boards/", params);
        Search search = Search.parse(job);
        return search.mBoards;
    }

    public ArrayList<Pin> searchPins(String strQuery, String strPerPage, String strPage) throws APIException {
        HashMap<String, String> params = APIHelper.searchParams(strQuery, strPerPage, strPage);
        JSONObject job = http_get("http://api.huaban.com/search/", params);
        Search search = Search.parse(job);
        return search.mPins;
    }

    public ArrayList<Board> searchFavoriteCategoryBoards(String category, String query, String strPerPage, String strPage)
            throws APIException {
        String url = "http://api.huaban.com/boards/favorite/" + category + "/";
        HashMap<String, String> map = APIHelper.searchParams(query, strPerPage, strPage);
        JSONObject job = http_get(url, map);
        return Board.parseList(job);
    }

    public ArrayList<Pin> searchFavoriteCategoryPins(String category, String query, String strPerPage, String strPage)
            throws APIException {
        String url = "http://api.huaban.com/favorite/" + category + "/";
        HashMap<String, String> map = APIHelper.searchParams(query, strPerPage, strPage);
        JSONObject job = http_get(url, map);
        return Pin.parseList(job);
    }

    public Search search(String strQuery, String strPerPage, String strPage) throws APIException {
        HashMap<String, String> params = APIHelper.searchParams(strQuery, strPerPage, strPage);
        JSONObject job = http_get("http://api.huaban.com/search/", params);
        return Search.parse(job);
    }

}
