package com.huaban.android;

import android.content.Context;
import android.util.Log;

import com.huaban.android.kit.AppConfigManager;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.Constants;
import com.huaban.android.kit.HBAPIHelper;
import com.huaban.android.kit.uiload.UILoader;
import com.squareup.otto.Bus;

import java.io.File;

/**
 * Process-wide holder of shared helpers. getInstance casts the application context, so this class
 * must be the declared application.
 */
public class AppContext extends AbsHBApp {
	private AppConfigManager mAppConfigManager;
    
    private HBAPIHelper mHBAPIHelper;
    private UILoader mUILoader;
    /**
     * A single event bus for the whole process.
     */
    private Bus mBus = new Bus();
    
	private static final String APP_FIRST_LOAD = "app_first_load";
    @Override
    public void onCreate() {
    	super.onCreate();
    	mHBAPIHelper = new HBAPIHelper(this);
    	mUILoader = new UILoader(this);
        mAppConfigManager = new AppConfigManager(this);
    	// The directories are created after the helpers exist, on every process start.
    	initDir();
    }

	private void initDir(){
    	long beginTime = System.currentTimeMillis();
    	File baseDir = new File(Constants.BASE_PATH);
    	File cacheDir = new File(Constants.CACHE_PATH);
    	File cameraDir = new File(Constants.CAMERA_PATH);
    
    	// mkdir creates only the last path element and returns false if it already exists. The
    	// results are ignored.
    	baseDir.mkdir();
    	cacheDir.mkdir();
    	cameraDir.mkdir();
    	long endTime = System.currentTimeMillis();
    	Log.d("init cost","cost :" + String.valueOf(endTime - beginTime));
    }
    public static AppContext getInstance(Context ctx) {
        return (AppContext)ctx.getApplicationContext();
    }
    public UILoader getUILoader() {
    	return mUILoader;
    }
    
    public HBAPIHelper getHBAPIHelper() {
    	return mHBAPIHelper;
    }
    
    public Bus getBus() {
    	return mBus;
    }
    
    public AppConfigManager getAppConfigManager(){
    	return mAppConfigManager;
    }
    
	public void setAppLoaded() {
		ConfigUtils.writeBoolean(getApplicationContext(), APP_FIRST_LOAD, false);
	}

	/**
	 * This defaults to true until setAppLoaded writes false, so a fresh install reads as a first
	 * load.
	 */
	public boolean isFirstLoad() {
		return ConfigUtils.readBoolean(getApplicationContext(), APP_FIRST_LOAD, true);
	}
}
