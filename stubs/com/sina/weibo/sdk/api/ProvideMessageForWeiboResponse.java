// Stand-in for the old Weibo SDK (not served): the app's answer to Weibo's request for a message.
package com.sina.weibo.sdk.api;

public class ProvideMessageForWeiboResponse extends BaseResponse {
    public WeiboMessage message;
}
