// Stand-in for the old Weibo SDK's single sign-on (not served; a sign-in service): Weibo's app is not here, so an
// authorisation does not start and no result comes back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    /** Whether Weibo's app took the request: never here. */
    public boolean authorize() {
        return false;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
