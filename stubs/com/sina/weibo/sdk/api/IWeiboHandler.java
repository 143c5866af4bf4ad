// Stand-in for the old Weibo SDK (not served): receives Weibo's answers.
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
