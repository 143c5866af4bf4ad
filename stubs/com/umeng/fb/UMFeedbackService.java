// Stand-in for the Umeng feedback SDK (not served): no feedback service here, so nothing opens.
package com.umeng.fb;

import android.content.Context;

public class UMFeedbackService {
    public static void openUmengFeedbackSDK(Context context) {
    }
}
