package storage;

import android.content.Context;
import android.os.Build;

import com.huaban.android.app.BuildConfig;
import com.ixsatix.foundations.framework.application.IxsatixApplication;

import java.io.File;

/**
 * The app's folders and the version and device texts that requests and pages carry. Folder paths
 * that end with a separator (dir, cachePath, tempPath) take a file name directly.
 */
public final class PathProvider {

    private static volatile PathProvider instance;

    public final String appVersion = BuildConfig.VERSION_NAME;
    public final String osVersion = Build.VERSION.RELEASE;
    public final String deviceModel = Build.MODEL;
    /** The app's private files folder, without a trailing separator. */
    public final String basePath;
    /** The app's own folder for saved files. */
    public final String dir;
    public final String cachePath;
    public final String tempPath;
    public final String cacheDir;
    public final String mediaDir;
    /** The folder of the fonts the text engine draws with. */
    public final String fontPath;

    private PathProvider(Context context) {
        File files = context.getFilesDir();
        File external = context.getExternalFilesDir(null);
        File cache = context.getCacheDir();
        basePath = files.getAbsolutePath();
        dir = folder(external != null ? external : files) + File.separator;
        cacheDir = folder(cache);
        cachePath = cacheDir + File.separator;
        tempPath = folder(new File(cache, "temp")) + File.separator;
        mediaDir = folder(new File(files, "media"));
        fontPath = folder(new File(files, "font"));
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static PathProvider getInstance() {
        if (instance == null) {
            synchronized (PathProvider.class) {
                if (instance == null) {
                    instance = new PathProvider(IxsatixApplication.getContext());
                }
            }
        }
        return instance;
    }

    public static PathProvider get() {
        return getInstance();
    }
}
