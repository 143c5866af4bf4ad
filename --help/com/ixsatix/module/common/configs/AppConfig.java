package com.ixsatix.module.common.configs;

import android.content.Context;

import com.huaban.android.app.BuildConfig;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DimensionUtil;

import java.io.File;

import storage.PathProvider;

/**
 * The app's folders and version texts as the modules read them (the app's own paths come from
 * storage.PathProvider). Folders that end with a separator take a file name directly; basePath
 * does not.
 */
public final class AppConfig {
    private static volatile AppConfig instance;

    public final String appVersion;
    public final String osVersion;
    public final String deviceModel;
    public final int version = BuildConfig.VERSION_CODE;
    public final String basePath;
    public final String cacheDir;
    public final String fontDir;
    public final String subsetRootDir;
    public final String filterCachePath;
    public final String mediaSavePath;
    public final String externalMediaSavePath;
    public final String PATH_VIDEO_CACHE;
    public final String PATH_IMAGE_DEFAULT;

    private AppConfig(Context context) {
        PathProvider paths = PathProvider.getInstance();
        appVersion = paths.appVersion;
        osVersion = paths.osVersion;
        deviceModel = paths.deviceModel;
        basePath = paths.basePath;
        cacheDir = paths.cachePath;
        fontDir = paths.fontPath + File.separator;
        subsetRootDir = folder(new File(paths.fontPath, "subset"));
        filterCachePath = folder(new File(paths.cacheDir, "filter"));
        mediaSavePath = DimensionUtil.getMediaSavePath(context);
        externalMediaSavePath = mediaSavePath;
        PATH_VIDEO_CACHE = folder(new File(paths.cacheDir, "video"));
        PATH_IMAGE_DEFAULT = DimensionUtil.getExternalDir(context, "hlg_download/imageDefault") + File.separator;
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(IxsatixApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    public static AppConfig instance() {
        return getInstance();
    }
}
