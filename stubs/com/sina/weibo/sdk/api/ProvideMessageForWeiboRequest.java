// Stand-in for the old Weibo SDK (not served): Weibo's request for a message, read from the intent's extras.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class ProvideMessageForWeiboRequest extends BaseRequest {
    public ProvideMessageForWeiboRequest(Bundle extras) {
        transaction = extras == null ? null : extras.getString("_weibo_transaction");
    }
}
