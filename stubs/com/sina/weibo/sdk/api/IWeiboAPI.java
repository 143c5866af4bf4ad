// Stand-in for the old Weibo SDK (not served): the Weibo API.
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboAPI {
    boolean registerApp();

    boolean responseListener(Intent intent, IWeiboHandler.Response handler);

    boolean sendRequest(Activity activity, BaseRequest request);

    boolean sendResponse(BaseResponse response);
}
