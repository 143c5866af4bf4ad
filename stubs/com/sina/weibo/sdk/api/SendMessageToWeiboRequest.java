// Stand-in for the old Weibo SDK (not served): the share request of a single message.
package com.sina.weibo.sdk.api;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
