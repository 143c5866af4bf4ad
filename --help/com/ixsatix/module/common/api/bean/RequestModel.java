package com.ixsatix.module.common.api.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A request that the Flutter side asks the app's HTTP client to send: the method, the host alias
 * (see GdHttpApiManager.resolveBaseUrl), the path, and the headers, query and params as given. The
 * query is empty until one is set (GdHttpApiManager reads it without a null check).
 */
public class RequestModel {
    public String method;
    public String host;
    public String path;
    public Map<String, Object> headers;
    public Map<String, Object> query = new HashMap<>();
    public Map<String, Object> params;
}
