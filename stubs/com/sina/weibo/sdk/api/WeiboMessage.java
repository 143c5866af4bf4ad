// Stand-in for the old Weibo SDK (not served): a single shared message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
}
