package com.huaban.api;

import android.content.Context;

import com.huaban.api.model.Category;
import com.huaban.api.model.Pin;
import com.huaban.api.model.SubCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAPI extends APIBase {

    public CategoryAPI(Context ctx) {
        super(ctx);
    }

    public ArrayList<Category> getList() throws APIException {
        JSONObject job = http_get("http://api.huaban.com/categories/");
        ArrayList<Category> categories = Category.parseList(job);
        return categories;
    }

    public HashMap<String, Category> getHashmap() throws APIException {
        JSONObject job = http_get("http://api.huaban.com/categories/");
        HashMap<String, Category> categories = Category.parseHashMap(job);
        return categories;
    }

    public ArrayList<Pin> getPins(String category, Key key, String strValue, int limit) throws APIException {
        String strComm = "http://api.huaban.com/all/" + category;
        HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
        JSONObject job = http_get(strComm, map);
        ArrayList<Pin> pins = Pin.parseList(job);
        return pins;
    }

    public ArrayList<Pin> getFavoritePins(String category, Key key, String strValue, int limit) throws APIException {
        String strComm = "http://api.huaban.com/favorite/" + category;
        HashMap<String, String> map = APIHelper.getParamsMap(key, strValue, limit);
        JSONObject job = http_get(strComm, map);
        ArrayList<Pin> pins = Pin.parseList(job);
        return pins;
    }


    public ArrayList<SubCategory> getSubCategorys(String category) throws APIException {
        String strComm = "http://api.huaban.com/all/" + category + "/keywords";
        String strJob = httpGet(strComm);
        ArrayList<SubCategory> list = null;
        try {
            if (strJob.startsWith("[")) {
                JSONArray jarr = new JSONArray(strJob);
                list = SubCategory.parseList(jarr);
            } else {
                JSONObject job = new JSONObject(strJob);
                list = SubCategory.parseList(job);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public ArrayList<Pin> getFavoriteSubCategoryPins(String category, String subcategory, String perpage, String page)
            throws APIException {
        String strComm = "http://api.huaban.com/favorite/" + category;
        JSONObject job = http_get(strComm, APIHelper.searchParams(subcategory, perpage, page));
        return Pin.parseList(job);
    }
}
