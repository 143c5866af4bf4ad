// Stand-in for the old Weibo SDK (not served): the share request of a message with several parts.
package com.sina.weibo.sdk.api;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
