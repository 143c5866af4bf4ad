// Stand-in for the JD (JADYun) ad SDK: the SDK init; it starts with any app id.
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

public class JADYunSdk {
    public static void init(Context context, JADYunSdkConfig config) {
    }
}
