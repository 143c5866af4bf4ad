package com.huaban.android.activity.base;

import android.app.Activity;
import android.content.Context;

import com.huaban.android.AppContext;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the screen with the sliding menus: gives subclasses lazy access to the app context.
 */
public class HBSlidingFragmentActivity extends SlidingFragmentActivity {
    private AppContext mAppContext;

    protected Activity getAct() {
        return this;
    }

    protected Context getThis() {
        return this;
    }

    public AppContext getAppContext() {
        if (mAppContext == null) {
            mAppContext = AppContext.getInstance(this);
        }
        return mAppContext;
    }
}
