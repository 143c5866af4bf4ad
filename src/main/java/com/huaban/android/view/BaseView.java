/*
 * Base for screen pieces that wrap an inflated root view. Subclasses set mView, may hold a
 * SlidingMenu, and can override onResume and onStop, which do nothing here. It also gives them
 * cached access to AppContext and to the signed-in user.
 */
package com.huaban.android.view;

import android.content.Context;
import android.view.View;

import com.huaban.android.AppContext;
import com.huaban.api.model.User;
import com.slidingmenu.lib.SlidingMenu;

public abstract class BaseView {
    Context mContext;
    SlidingMenu mSlidingMenu;
    View mView;

    AppContext mAppContext;

    public BaseView(Context ctx, SlidingMenu sm) {
        this.mContext = ctx;
        this.mSlidingMenu = sm;
    }

    public BaseView(Context ctx) {
        this.mContext = ctx;
        this.mSlidingMenu = null;
    }

    public View getView() {
        return mView;
    }

    /**
     * Looked up on first use and cached for later calls.
     */
    public AppContext getAppContext() {
        if (mAppContext == null) {
            mAppContext = AppContext.getInstance(mContext);
        }
        return mAppContext;
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public User getCurrentUser() {
        return getAppContext().getHBAPIHelper().getUser();
    }

    public boolean isCurrentUser(String userid) {
        // Returns false when nobody is signed in.
        return getCurrentUser() != null && getCurrentUser().userid.equals(userid);
    }
}
