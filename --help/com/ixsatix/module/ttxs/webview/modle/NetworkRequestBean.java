package com.ixsatix.module.ttxs.webview.modle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @description 网络请求实体
 */
public class NetworkRequestBean implements Serializable {

    @SerializedName("host")
    private String host;
    @SerializedName("path")
    private String path;
    @SerializedName("method")
    private String method;
    /**
     * Values are typed Object, so Gson fills them with its own types; a JSON number such as 1
     * arrives as the Double 1.0.
     */
    @SerializedName("params")
    private HashMap<String, Object> params;

    @SerializedName("callback")
    private String callback;

    public String getCallback() {
        return callback;
    }

    public String getHost() {
        return host;
    }

    public String getMethod() {
        return method;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public String getPath() {
        return path;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
