// Stand-in for the Douyin open SDK (not served): the open API of an activity.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {
    boolean share(Share.Request request);

    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
