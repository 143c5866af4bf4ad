/*
 * Base Roboguice fragment activity that returns itself from both context getters and lazily
 * fetches and caches the shared AppContext, using itself as the context.
 */
package com.huaban.android.activity.base;

import android.content.Context;

import com.huaban.android.AppContext;

import roboguice.activity.RoboFragmentActivity;

public class HBFragmentActivity extends RoboFragmentActivity {
    private AppContext mAppContext;
    
    protected Context getThis(){
        return this;
    }
    protected Context getContext(){
        return this;
    }
    
    public AppContext getAppContext(){
        if(mAppContext==null){
            mAppContext=AppContext.getInstance(this);
        }
        return mAppContext;
    }
}
