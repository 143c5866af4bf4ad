// Stand-in for the old Weibo SDK (not served): a request to Weibo.
package com.sina.weibo.sdk.api;

public abstract class BaseRequest {
    public String transaction;
}
