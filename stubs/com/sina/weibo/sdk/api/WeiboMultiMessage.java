// Stand-in for the old Weibo SDK (not served): a message with several parts.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
}
