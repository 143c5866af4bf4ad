/*
 * Copies bundled font files and the xtext asset tree from the app's assets into storage paths
 * supplied by PathProvider, as a background task. init submits a task that runs both copies under
 * a double-checked flag and the instance lock. Fonts go to the font directory unless the marker
 * font already exists with content. The xtext folder goes under the base path and overwrites
 * existing files only until a persisted flag records that the copy has run. A non-null callback
 * then receives the base, font and ICU data paths.
 */
package font.loader;

import android.content.Context;
import android.text.TextUtils;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.CloseUtils;
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import app.thread.TaskExecutor;
import storage.PathProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XTextFontInstaller {

    private boolean initialized;
    /**
     * Read once from the PathProvider singleton when the class loads.
     */
    private static final String baseDir = PathProvider.getInstance().basePath;
    /**
     * Stripping the trailing slash avoids a doubled separator, so the base "/data/app/" gives
     * "/data/app/xtext".
     */
    private static final String xtextDir = stripTrailingSlash(baseDir) + "/xtext";

    /**
     * Holder passed to InitCallback; baseDir is stored, but only fontDir and icuDataPath have
     * getters.
     */
    public static class XTextPaths {
        private String baseDir;
        private String fontDir;
        private String icuDataPath;

        public XTextPaths(String baseDir, String fontDir, String icuDataPath) {
            this.baseDir = baseDir;
            this.fontDir = fontDir;
            this.icuDataPath = icuDataPath;
        }

        public String getFontDir() {
            return this.fontDir;
        }

        public String getIcuDataPath() {
            return this.icuDataPath;
        }
    }

    /**
     * Called from inside the task that init submits, after the installation work has run or been
     * skipped.
     */
    public interface InitCallback {
        void onInit(XTextPaths paths);
    }

    static String getBaseDir() {
        return baseDir;
    }

    /**
     * Streams one asset to destPath in 1 KB chunks. Parent directories must already exist. On any
     * failure the partial destination file is deleted and the error is only printed, so the caller
     * gets no signal.
     */
    public static void copyAsset(Context context, String assetPath, String destPath) {
        BufferedInputStream in = null;
        FileOutputStream out = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            in = new BufferedInputStream(context.getAssets().open(assetPath));
            out = new FileOutputStream(destPath);
            bufferedOutputStream = new BufferedOutputStream(out);
            byte[] temp = new byte[1024];
            while (true) {
                int len = in.read(temp);
                if (len == -1) {
                    break;
                }
                bufferedOutputStream.write(temp, 0, len);
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            new File(destPath).delete();
        } finally {
            // The buffered stream is closed first, so its buffer is flushed before the underlying
            // FileOutputStream is closed.
            CloseUtils.close(bufferedOutputStream);
            CloseUtils.close(out);
            CloseUtils.close(in);
        }
    }

    /**
     * Like copyAsset, but it returns on an empty path, keeps an existing destination unless
     * replaceIfExits is set, creates parent directories, and also reports failures to the
     * crash-report bridge.
     */
    private static void copyAssetFile(Context context, String sourceFilePath, String destFilePath, boolean replaceIfExits) {
        if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(destFilePath)) {
            return;
        }
        File temp = new File(destFilePath);
        if (!replaceIfExits && temp.exists()) {
            return;
        }
        temp.getParentFile().mkdirs();
        OutputStream os2 = null;
        InputStream is2 = null;
        try {
            is2 = new BufferedInputStream(context.getAssets().open(sourceFilePath));
            os2 = new BufferedOutputStream(new FileOutputStream(temp));
            byte[] temp2 = new byte[1024];
            while (true) {
                int len = is2.read(temp2);
                if (len == -1) {
                    break;
                }
                os2.write(temp2, 0, len);
            }
            os2.flush();
        } catch (Exception e2) {
            e2.printStackTrace();
            temp.delete();
            ShadowManager.getCrashReportBridge().postCatchedException(e2);
        } finally {
            try {
                if (os2 != null) {
                    os2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is2 != null) {
                    is2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AssetManager.list returns the children of a directory and an empty array for a file. A
     * non-empty list therefore recurses into each child with a matching destination path, and an
     * empty one copies rootDir as a single file. For example, the child "icudtl.dat" under "xtext"
     * lands at xtextDir + "/icudtl.dat".
     */
    private static void copyAssetsRecursively(Context context, String rootDir, String destDir, boolean replaceIfExits) {
        if (TextUtils.isEmpty(rootDir) || TextUtils.isEmpty(destDir)) {
            return;
        }
        String separator = File.separator;
        try {
            String[] assetList = context.getResources().getAssets().list(rootDir);
            if (assetList != null && assetList.length > 0) {
                File dest = new File(destDir);
                // If the destination directory exists neither before nor after mkdirs, the whole
                // subtree is skipped without any report.
                if (dest.exists() || dest.mkdirs()) {
                    for (String item : assetList) {
                        copyAssetsRecursively(context, rootDir + separator + item, destDir + separator + item, replaceIfExits);
                    }
                    return;
                }
                return;
            }
            copyAssetFile(context, rootDir, destDir, replaceIfExits);
        } catch (Exception e) {
            e.printStackTrace();
            ShadowManager.getCrashReportBridge().postCatchedException(e);
        }
    }

    /**
     * One non-empty marker font is taken to mean that all fonts are installed. Otherwise each
     * asset under "font" that is missing from fontDir is copied. Existing files, even empty ones,
     * are left untouched.
     */
    private void installFonts() {
        String fontDir = getFontDir();
        File firstFont = new File(fontDir, "SourceHanSansSC-Regular.ttf");

        // 字体文件存在并且有效时直接返回，否则加载本地字体文件
        if (firstFont.exists() && firstFont.length() > 0) {
            return;
        }
        // Gives up silently when the font directory is missing and cannot be created.
        if (firstFont.getParentFile() != null && !firstFont.getParentFile().exists() && !firstFont.getParentFile().mkdirs()) {
            return;
        }
        Context context = IxsatixApplication.getContext();
        try {
            String[] list = context.getResources().getAssets().list("font");
            if (list != null) {
                for (String name : list) {
                    String assetPath = "font" + File.separator + name;
                    File file = new File(fontDir, name);
                    if (!file.exists()) {
                        copyAsset(context, assetPath, file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is read before copying and written after it, so the first run overwrites older
     * files and later runs only fill in missing ones. The write happens whatever the copy's
     * outcome, since copy errors never propagate here.
     */
    private void copyXTextAssets() {
        Context context = IxsatixApplication.getInstance();
        AbsShadowGDKVStorage store = ShadowManager.getGDKVStorageBridge().getInstance("xxx_text_config");
        // Changing this key makes the store report false again, so the next run overwrites all
        // xtext files once.
        final String KEY_INSTALL_XTEXT_ASSETS = "0.0.0.7";
        boolean installed = store.getBoolean(KEY_INSTALL_XTEXT_ASSETS, false);
        // 未安装过时覆盖已有文件
        copyAssetsRecursively(context, "xtext", xtextDir, !installed);
        store.putBoolean(KEY_INSTALL_XTEXT_ASSETS, true);
    }

    /**
     * Removes only one trailing '/', so "a//" becomes "a/"; null and empty input are returned
     * unchanged.
     */
    private static String stripTrailingSlash(String path) {
        if (path == null || TextUtils.isEmpty(path)) {
            return path;
        }
        return (path.charAt(path.length() - 1) != '/') ? path : path.substring(0, path.length() - 1);
    }

    /**
     * Read from PathProvider on each call, unlike baseDir, which is fixed when the class loads.
     */
    private String getFontDir() {
        return PathProvider.getInstance().fontPath;
    }

    private static String getIcuDataPath() {
        return xtextDir + "/icudtl.dat";
    }

    /**
     * The instance is created when InstanceHolder is first accessed; the JVM runs that static
     * initializer once.
     */
    public static XTextFontInstaller getInstance2() {
        return InstanceHolder.instance;
    }

    public void init(final InitCallback callback) {
        TaskExecutor.getInstance().execute("XText init", new Runnable() {
            @Override
            public void run() {
                // The unlocked read skips the lock once setup is done. The second read under the
                // instance lock stops two queued tasks from both installing.
                if (!initialized) {
                    synchronized (XTextFontInstaller.this) {
                        if (!initialized) {
                            installFonts();
                            copyXTextAssets();
                            // Set once both steps return. Both catch their own errors, so a failed
                            // copy still counts as initialized for this instance.
                            initialized = true;
                        }
                    }
                }
                // The callback runs even when an earlier task already did the setup.
                if (callback != null) {
                    callback.onInit(new XTextPaths(getBaseDir(), getFontDir(), getIcuDataPath()));
                }
            }
        });
    }

    abstract static class InstanceHolder {
        static XTextFontInstaller instance = new XTextFontInstaller();
    }
}
