// Stand-in for the Baidu push SDK (not served; a push service): work starts with no server to bind to, and an
// activity's start and stop are only noted by the service, which has nothing to send.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void activityStarted(Activity activity) {
    }

    public static void activityStoped(Activity activity) {
    }
}
