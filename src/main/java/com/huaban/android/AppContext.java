/*
 * Application object that builds and hands out the shared API helper, image loader, config manager
 * and event bus, and creates the storage directories at startup. The getters only return non-null
 * helpers after onCreate has run. getInstance makes sure of that for callers whose application
 * object is of another class. A first-launch flag is kept through ConfigUtils.
 */
package com.huaban.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.huaban.android.kit.AppConfigManager;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.Constants;
import com.huaban.android.kit.HBAPIHelper;
import com.huaban.android.kit.uiload.UILoader;
import com.squareup.otto.Bus;

import java.io.File;

/**
 * Process-wide holder of shared helpers.
 */
public class AppContext extends AbsHBApp {
	private AppConfigManager mAppConfigManager;
    
    private HBAPIHelper mHBAPIHelper;
    private UILoader mUILoader;
    /**
     * Created with the instance, so every AppContext, including one built by getInstance, has its
     * own Bus.
     */
    private Bus mBus = new Bus();
    
	private static final String APP_FIRST_LOAD = "app_first_load";
    /**
     * Each helper gets this instance as its context. The directories are created after the
     * helpers.
     */
    @Override
    public void onCreate() {
    	super.onCreate();
    	mHBAPIHelper = new HBAPIHelper(this);
    	mUILoader = new UILoader(this);
        mAppConfigManager = new AppConfigManager(this);
    	initDir();
    }

	private void initDir(){
    	long beginTime = System.currentTimeMillis();
    	File baseDir = new File(Constants.BASE_PATH);
    	File cacheDir = new File(Constants.CACHE_PATH);
    	File cameraDir = new File(Constants.CAMERA_PATH);
    
    	// mkdir creates one level only and returns false, without throwing, when the directory
    	// exists or its parent is missing. The base directory is made before the other two.
    	baseDir.mkdir();
    	cacheDir.mkdir();
    	cameraDir.mkdir();
    	long endTime = System.currentTimeMillis();
    	// Logs how many milliseconds the three mkdir calls took.
    	Log.d("init cost","cost :" + String.valueOf(endTime - beginTime));
    }
    private static AppContext sInstance;

    /**
     * The running application when it is an AppContext; else (the live app's own Application runs)
     * one AppContext on the application's context, created on first use.
     */
    public static synchronized AppContext getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app instanceof AppContext) {
            return (AppContext) app;
        }
        // The cached instance is rebuilt when the application context it wraps is no longer the
        // current one. attachBaseContext followed by onCreate mirrors the order the framework uses
        // for an Application.
        if (sInstance == null || sInstance.getBaseContext() != app) {
            AppContext appContext = new AppContext();
            appContext.attachBaseContext(app);
            appContext.onCreate();
            sInstance = appContext;
        }
        return sInstance;
    }

    /**
     * Reads the given context's display metrics, so the value follows that context's current
     * orientation.
     */
    public int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /** The application's meta-data value under this key from the manifest, or null. */
    public String readMetaData(String key) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData == null ? null : info.metaData.getString(key);
    }
    /** The app's version name from its package, or "" when the package can't be read. */
    public String getAppVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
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
    
	/**
	 * Stores false under APP_FIRST_LOAD, so isFirstLoad returns false from then on.
	 */
	public void setAppLoaded() {
		ConfigUtils.writeBoolean(getApplicationContext(), APP_FIRST_LOAD, false);
	}

	public boolean isFirstLoad() {
		// Defaults to true while nothing has been stored under the key.
		return ConfigUtils.readBoolean(getApplicationContext(), APP_FIRST_LOAD, true);
	}
}
