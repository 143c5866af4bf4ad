package com.huaban.api;

import android.content.Context;

import com.huaban.android.AppContext;
import com.huaban.android.kit.HBLog;
import com.huaban.api.model.JSONHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpFilter {

    public static JSONObject filterBody(JSONObject job) throws APIException {
        if (job.has("err")) {
            JSONHelp jhelp = new JSONHelp(job);
            int errorCode = jhelp.getIntDefault("err");
            String errorMessage = jhelp.getStringDefault("msg");

            if (errorMessage.equals("Expired Access Token")) {
                HBLog.i("Token :   wanna refresh token");
            }
            throw APIException.huaban(errorCode, errorMessage);
        }
        return job;
    }

    public static void filterBody(Context ctx, JSONObject job) throws APIException {
        try {
            if (job != null) {
                if (job.has("err")) {
                    int err = job.getInt("err");
                    String msg = job.getString("msg");

                    if (msg.equals("Expired Access Token")
                        || msg.equals("Invalid Access Token")) {

                        AppContext.getInstance(ctx).getHBAPIHelper().refreshToken();

                    }

                    throw APIException.huaban(err, msg);
                } else if (job.has("error")) {
                    String msg = job.getString("error");
                    throw APIException.huaban(2, msg);
                }
            }
        }catch(JSONException e){
            throw APIException.network(e);
        }
    }

    public static void filterError(Context ctx, int statusCode, String strError) {
        switch (statusCode) {
            case 403:

                if(strError.equals("Invalid Access Token")){
                    HBLog.i("Token :   wanna refresh token");
                }else if(strError.equals("Expired Access Token")){
                    HBLog.i("Token :   wanna refresh token");
                }
                break;
            default:
                break;
        }

    }

}
