// Stand-in for the old Weibo SDK (not served): an answer of Weibo (0 success, 1 cancel, 2 failure).
package com.sina.weibo.sdk.api;

public abstract class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
