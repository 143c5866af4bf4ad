package com.huaban.api;

import java.util.HashMap;
import java.util.Map;

public class APIHelper {

    public static HashMap<String, String> searchParams(String strQuery, String strPerPage, String strPage) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("q", strQuery);
        params.put("per_page", strPerPage);
        params.put("page", strPage);
        return params;
    }

    public static HashMap<String, String> getParamsMap(APIBase.Key key, String strValue, int limit) {

        HashMap<String, String> map = new HashMap<String, String>();
        if (key != APIBase.Key.Current) {
            map.put(key.str, strValue);
        }
        map.put("limit", String.valueOf(limit));
        return map;
    }



    public static String make_url(String p_url, Map<String, String> params) {
        if (params != null) {
            StringBuilder url = new StringBuilder(p_url);
            if (url.indexOf("?") < 0)
                url.append('?');

            for (String name : params.keySet()) {
                if(params.get(name) !=null && !params.get(name).equals((""))){
                    url.append('&');
                    url.append(name);
                    url.append('=');
                    url.append(String.valueOf(params.get(name)));
                }
            }

            p_url = url.toString().replace("?&", "?");

        }
        return p_url;
    }

}
