// Stand-in for the Baidu push SDK (not served; a push service): there is no push server here, so the service
// starts and nothing is ever delivered.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushConstants {
    public static void startPushService(Context context) {
    }
}
