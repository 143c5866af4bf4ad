package com.ixsatix.foundations.framework.http;

/**
 * A successful HTTP answer unwrapped: the body with the status, the pagination header and the
 * request's bi_meta header, path and query.
 */
public class HttpResult<T> {
    public T data;
    public String message;
    public int code;
    public String pagination;
    public String biMeta;
    public String encodedPath;
    public String encodedQuery;
}
