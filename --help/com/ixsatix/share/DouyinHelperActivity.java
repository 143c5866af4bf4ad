package com.ixsatix.share;

import android.app.Activity;

/**
 * The activity that Douyin answers a share to; it hands the answer to the share module.
 */
public class DouyinHelperActivity extends EventHandlerActivity {

    /**
     * Called once the Douyin answer has been handled: the pending share is over.
     */
    public static void onShareResult(Activity activity) {
        ShareManager.reset();
    }
}
