/*
 * Loads the native media libraries and unpacks bundled resource assets into an app-private
 * directory, then initializes the native SDK with that directory and a memory budget. load() is
 * the entry point: it calls loadMedia, which runs loadLibraries (each library through an
 * asynchronous loader that is awaited) and then, unless the scope is Library, loadAssets, which
 * copies the assets again whenever the saved copy flag or file counts disagree with what is on
 * disk. Hardware codec flags, the codec info string and the ICU and font paths share one
 * SharedPreferences file. The hardware values reach native code only while libraries load, so
 * later changes apply only on a later load. Errors are kept in lastMessage, and an optional data
 * tracker receives start, success and failure events.
 */
package com.ixsatix.xfoundation;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import com.huaban.android.managers.AppContextHolder;

import nativeloader.NativeLibraryLoader;

public abstract class XMediaLoader {
    /**
     * False from the start of each load() until initSDK has run; setDataTracker reads it to decide
     * whether native code can take the tracker at once.
     */
    private static boolean loaded = false;
    /**
     * Milliseconds spent loading libraries in the last run, reset to 0 at its start and reported
     * only when positive.
     */
    private static long loadLibraryTime = 0;
    /**
     * Milliseconds spent copying assets, left at 0 when the on-disk copy already matched, so no
     * copy_asset_time is reported then.
     */
    private static long copyAssetTime = 0;
    /**
     * Set by setDataTracker; while null, no tracking events are sent.
     */
    private static XDataTracker dataTracker = null;

    /**
     * Every getter and setter below reads or writes this one private preferences file.
     */
    private static String prefsName = "xxx_media_config";
    /**
     * Key of the boolean that marks the asset copy as done; it defaults to false, so a different
     * key string makes every install copy again.
     */
    private static String assetCopiedKey = "0.0.3.1";
    private static String workingDirKey = "xxx_media_working_dir";
    /**
     * Key of the saved count of files under the copy directory but outside its illusion subfolder.
     */
    private static String illusionShaderCountKey = "xxx_media_illusion_shader_count";
    /**
     * Key of the saved count of files inside the illusion subfolder.
     */
    private static String shaderFileCountKey = "xxx_media_shader_file_count";
    private static String icuPathKey = "xxx_media_icudtl_path";
    private static String textFontPathKey = "xxx_media_text_font_path";
    private static String hwDecodeSupportKey = "xxx_media_hw_decode_support";
    private static String hwEncodeSupportKey = "xxx_media_hw_encode_support";
    private static String hwSupportKey = "xxx_media_hw_support";
    private static String hwCodecInfoKey = "xxx_media_hw_codec_info";

    /**
     * Picks the library list in loadLibraries; All and VideoTemplate also make loadAssets require
     * the ICU and font files.
     */
    public enum Module {
        GDPlayer,
        XPlayer,
        VideoTemplate,
        All
    }

    /**
     * Library stops after the libraries, and AssetWithoutText skips the ICU and font checks; All
     * and Asset take the same path in this class.
     */
    public enum Scope {
        All,
        Library,
        Asset,
        AssetWithoutText,
    }

    /**
     * Sent as gpu_renderer in success events.
     */
    private static String gpuRenderer = "";
    /**
     * The latest message from recordError, with its stack trace; sent as the message of failure
     * events.
     */
    private static String lastMessage = "";

    static String getLastMessage() {
        return lastMessage;
    }

    public static String getVersionName() {
        return "2.7.25";
    }

    /**
     * Master hardware switch; loadLibraries ANDs it with the decode and encode flags before
     * passing them to native code.
     */
    public static synchronized void setHwSupported(Context context, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(hwSupportKey, enabled);
        editor.apply();
        Log.e("X-Media", "[XDC] hw:" + enabled);
    }

    /**
     * Takes effect only on the next loadLibraries call, and only if the master switch is also on.
     */
    public static synchronized void setHWDecoderSupport(Context context, boolean enabled) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(hwDecodeSupportKey, enabled).apply();
    }

    public static synchronized void setHWEncoderSupport(Context context, boolean enabled) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(hwEncodeSupportKey, enabled).apply();
    }

    /**
     * Stored as given and passed unchanged to nativeSetHWCodecInfo on the next library load.
     */
    public static synchronized void setHWCodecInfo(Context context, String codecInfo) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(hwCodecInfoKey, codecInfo).apply();
    }

    /** The GPU's renderer name as the device reports it, empty until known. */
    public static String getGPURenderer() {
        return gpuRenderer;
    }

    /**
     * Defaults to true, so hardware counts as supported until a setter stores false.
     */
    public static synchronized boolean isHwSupported(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(hwSupportKey, true);
    }

    public static synchronized boolean isHwDecodeSupported(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(hwDecodeSupportKey, true);
    }

    public static synchronized boolean isHwEncodeSupported(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(hwEncodeSupportKey, true);
    }

    /**
     * Empty string when no codec info was ever stored.
     */
    public static synchronized String getHwCodecInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(hwCodecInfoKey, "");
    }

    /**
     * Empty until setIcuPath stores a path; an empty path makes loadAssets fail for All and
     * VideoTemplate unless the scope is AssetWithoutText.
     */
    public static String getIcuPath(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(icuPathKey, "");
    }

    public static void setIcuPath(Context context, String path) {
        // A null context or empty path is ignored and leaves any stored path in place.
        if (context == null || TextUtils.isEmpty(path)) {
            Log.e("X-Media", "[XFoundation][XMediaLoader|getWorkingDir] value is null.");
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(icuPathKey, path);
        editor.apply();
    }

    public static String getTextFontPath(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(textFontPathKey, "");
    }

    public static void setTextFontPath(Context context, String path) {
        // A null context or empty path is ignored and leaves any stored path in place.
        if (context == null || TextUtils.isEmpty(path)) {
            Log.e("X-Media", "[XFoundation][XMediaLoader|setTextFontPath] value is null.");
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(textFontPathKey, path);
        editor.apply();
    }

    /**
     * Uses the external files directory while external storage is mounted, otherwise the cache
     * directory, then appends name; for example name "xmedia" gives "<files dir>/xmedia".
     */
    public static String getPrivateDir(Context context, String name) {
        String dir = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            dir = context.getExternalFilesDir("").getAbsolutePath();
        } else {
            File cachePath = context.getCacheDir();
            if (cachePath != null && cachePath.exists()) {
                dir = cachePath.getPath();
            }
        }

        dir = dir + File.separator + name;
        return dir;
    }

    /**
     * Depth-first: children go before their parent, because File.delete fails on a directory that
     * is not empty; for a plain file listFiles gives null and the recursion stops.
     */
    private static void deleteRecursively(File dir) {
        File files[] = dir.listFiles();
        if (files != null) {
            for(File file : files) {
                deleteRecursively(file);
            }
        }

        dir.delete();
    }

    /**
     * Copies one asset to dst in up to three attempts and returns false at once for an empty
     * source or destination. The diag string is built once, before any attempt, so each error
     * message shows the state of the file and its parent as they were before copying.
     */
    private static boolean copyAssetFile(Context context, String src, String dst) {
        if ((TextUtils.isEmpty(src)) || (TextUtils.isEmpty(dst))) {
            return false;
        }

        boolean ret = true;
        File file = new File(dst);
        // The parent directories must exist before FileOutputStream can create the file.
        file.getParentFile().mkdirs();
        String diag = "srcPath:" + src +
                " dir:" + file.getParentFile().isDirectory() +
                " dirExist:" + file.getParentFile().exists() +
                " read:" + file.getParentFile().canRead() +
                " write:" + file.getParentFile().canWrite() +
                " file:" + file.isFile() +
                " fileExist:" + file.exists() +
                " read:" + file.canRead() +
                " write:" + file.canWrite();

        // Each attempt opens both streams again and overwrites dst from the start; the loop stops
        // at the first success, so ret reports only the last attempt.
        for(int attemps = 0; attemps < 3; ++attemps) {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = new BufferedInputStream(context.getAssets().open(src));
                output = new BufferedOutputStream(new FileOutputStream(file));
                // Transfer bytes from in to out
                byte buffer[] = new byte[1024 * 1024];
                // Reads in chunks of up to 1 MiB until read returns -1 at end of asset.
                int length = 0;
                while ((length = input.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                }

                ret = true;
            } catch (FileNotFoundException e) {
                ret = false;
                recordError("[XFoundation][XMediaLoader|copyFileFromAsset|FNF] " + diag + " failed. " + e);
                Log.e("X-Media", lastMessage);
            } catch (IOException e) {
                ret = false;
                recordError("[XFoundation][XMediaLoader|copyFileFromAsset|IO1] " + diag + " failed. " + e);
                Log.e("X-Media", lastMessage);
            } finally {
                // Closing the buffered output flushes its last bytes to the file; a failure while
                // closing is recorded but leaves ret unchanged.
                try {
                    if (output != null) {
                        output.close();
                    }

                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    recordError("[XFoundation][XMediaLoader|copyFileFromAsset|IO2] " + diag + " failed. " + e);
                    Log.e("X-Media", lastMessage);
                }
            }

            if (ret) {
                break;
            }
        }
        return ret;
    }

    /**
     * Recursive copy. AssetManager.list gives the entries of an asset directory and an empty array
     * for a file, so a non-empty listing is copied as a directory and an empty one as a single
     * file. For example, "ximage" holding a.png and sub/ creates dst, copies dst/a.png, then
     * recurses into sub; the first failure returns false.
     */
    private static boolean copyAssetDir(Context context, String src, String dst) {
        if ((TextUtils.isEmpty(src)) || (TextUtils.isEmpty(dst))) {
            return false;
        }

        String sep = File.separator;
        try {
            String[] files = context.getResources().getAssets().list(src);
            if (files.length > 0) {
                File dir = new File(dst);
                // The target directory may already exist or must be created; if neither, the copy
                // fails.
                if ((dir.exists()) || (dir.mkdirs())) {
                    for(String file : files) {
                        boolean ret = copyAssetDir(context, src + sep + file, dst + sep + file);
                        if (!ret) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                if (!copyAssetFile(context, src, dst)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            recordError("[XFoundation][XMediaLoader|copyDirFromAsset] failed. " + e);
            Log.e("X-Media", lastMessage);
            return false;
        }
    }

    /**
     * Counts regular files at any depth; directories add nothing, and a missing directory counts 0
     * because listFiles returns null.
     */
    private static long countFiles(File dir) {
        long count = 0;
        File[] files = dir.listFiles();

        if (files != null) {
            for(File f : files) {
                if (f.isDirectory()) {
                    count += countFiles(f);
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Makes sure the asset copy in the private directory is current, then checks the text
     * resources needed by the chosen module and scope. Returns false on the first problem, after
     * logging or recording it.
     */
    private static synchronized boolean loadAssets(Context context, Module module, Scope scope) {
        copyAssetTime = 0;
        // 检查 asset
        if (context == null) {
            Log.e("X-Media", "[XFoundation|loadAssets] copy context is null.");
            recordError("[XFoundation|loadAssets] copy context is null.");

            return false;
        }
        // The native side gets the context before any copying, even if later steps fail.
        nativeSetAndroidContext(context);

        String copyDir;
        try {
            copyDir = getPrivateDir(context, "xmedia");
        } catch (Exception e) {
            e.printStackTrace();
            recordError("[XFoundation|loadAssets] getPrivateExternalFilesDir failed. " + e);
            return false;
        }

        if (TextUtils.isEmpty(copyDir)) {
            recordError("[XFoundation|loadAssets] copy dir is null.");
            Log.e("X-Media", lastMessage);
            return false;
        }
        Log.e("X-Media", "loadAssets dir=" + copyDir);

        // 对比 assets 目录下 ximage 和 illusion 个数
        long startTime = System.currentTimeMillis();
        // Change detection: the files under illusion and all other files are counted separately
        // and compared with the counts saved after the last copy. For example, 40 files on disk
        // with 25 in illusion give 25 and 15; if either differs from the saved value, or the
        // copied flag is false, the directory is rebuilt.
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        boolean copied = prefs.getBoolean(assetCopiedKey, false);
        long oldShaderFileCount = prefs.getLong(shaderFileCountKey, 0);
        long newShaderFileCount = countFiles(new File(copyDir + "/illusion"));
        long oldIllusionShaderCount = prefs.getLong(illusionShaderCountKey, 0);
        long newIllusionShaderCount = countFiles(new File(copyDir)) - newShaderFileCount;
        if ((!copied)
                || (oldIllusionShaderCount != newIllusionShaderCount)
                || (oldShaderFileCount != newShaderFileCount)) {
            // The whole directory is wiped first, so stale or extra files cannot skew the counts
            // saved afterwards.
            deleteRecursively(new File(copyDir));

            // 拷贝 ximage
            boolean ret = copyAssetDir(context, "ximage", copyDir);
            // Returning before the flag is saved means the next call detects the mismatch and
            // copies again.
            if (!ret) {
                Log.e("X-Media", "[XFoundation|loadAssets] copy ximage asset failed.");
                return false;
            }

            // 拷贝 illusion
            ret = copyAssetDir(context, "illusion", copyDir + "/illusion");
            if (!ret) {
                Log.e("X-Media", "[XFoundation|loadAssets] copy illusion asset failed.");
                return false;
            }

            // 保存状态
            SharedPreferences.Editor editor = prefs.edit();
            // The counts are taken from disk after copying, so the next run matches unless files
            // were added or removed since.
            editor.putBoolean(assetCopiedKey, true);
            editor.putString(workingDirKey, copyDir);
            editor.putLong(shaderFileCountKey, countFiles(new File(copyDir + "/illusion")));
            editor.putLong(illusionShaderCountKey, countFiles(new File(copyDir)) - countFiles(new File(copyDir + "/illusion")));
            editor.apply();

            copyAssetTime = System.currentTimeMillis() - startTime;
        }

        // 检查 icu dat
        if ((module == Module.All) || (module == Module.VideoTemplate)) {
            if (scope != Scope.AssetWithoutText) {
                String icuPath = getIcuPath(context);
                String textFontPath = getTextFontPath(context);
                if (TextUtils.isEmpty(icuPath)) {
                    Log.e("X-Media", "[XFoundation|loadAssets] icu is empty");
                    recordError("[XFoundation|loadAssets] icu is empty");
                    return false;
                }

                if (TextUtils.isEmpty(textFontPath)) {
                    Log.e("X-Media", "[XFoundation|loadAssets] font is empty");
                    recordError("[XFoundation|loadAssets] font is empty");
                    return false;
                }

                File icuF = new File(icuPath);
                if (!icuF.exists()) {
                    recordError("[XFoundation|loadAssets] icu isn't exists");
                    Log.e("X-Media", "[XFoundation|loadAssets] icu isn't exists");
                    return false;
                }

                File font = new File(textFontPath);
                if (!font.exists()) {
                    recordError("[XFoundation|loadAssets] font isn't exists");
                    Log.e("X-Media", "[XFoundation|loadAssets] font isn't exists");
                    return false;
                }
            }
        }

        Log.e("X-Media", "load asset success. " + copyDir);
        return true;
    }

    /**
     * Loads the chosen module's libraries in array order and stops at the first failure. Only when
     * every library has loaded are the hardware flags and codec info passed to native code and the
     * load time recorded.
     */
    private static synchronized boolean loadLibraries(Context context, Module module) {
        loadLibraryTime = 0;

        if (context == null) {
            Log.e("X-Media", "loadLibrary context is null.");
            recordError("loadLibrary context is null.");

            return false;
        }

        long startTime = System.currentTimeMillis();
        String[] libNames = null;
        if (module == Module.All) {
            libNames = new String[]{"ffmpeg", "yuv", "openal", "XFoundation", "Fantasy", "illusion", "XIllusion", "valdelix", "XMpeg", "XPlayer", "VideoTemplate", "gdskia"};
        } else if (module == Module.GDPlayer) {
            libNames = new String[]{"ffmpeg", "yuv", "XFoundation", "illusion", "XIllusion", "valdelix", "XMpeg", "gdskia"};
        } else if (module == Module.XPlayer) {
            libNames = new String[]{"ffmpeg", "yuv", "openal", "XFoundation", "Fantasy", "XIllusion", "XMpeg", "XPlayer", "gdskia"};
        } else if (module == Module.VideoTemplate) {
            libNames = new String[]{"ffmpeg", "yuv", "openal", "XFoundation", "Fantasy", "illusion", "XMpeg", "VideoTemplate", "gdskia"};
        }

        // Reached only for a null module, since each enum value has its own list.
        if (libNames == null) {
            Log.e("X-Media", "loadLibrary list is empty.");
            recordError("loadLibrary list is empty.");
            return false;
        }

        boolean loadSucc = true;
        for(String name : libNames) {
            loadSucc = loadLibrary(context, name);
            if (!loadSucc) {
                break;
            }
        }

        if (loadSucc) {
            // Each effective flag is the specific flag ANDed with the master switch: decode true
            // with master false sends false.
            nativeSetHWDecoderSupport(isHwDecodeSupported(context) && isHwSupported(context));
            nativeSetHWEncoderSupport(isHwEncodeSupported(context) && isHwSupported(context));
            nativeSetHWCodecInfo(getHwCodecInfo(context));
            loadLibraryTime = System.currentTimeMillis() - startTime;
            Log.e("X-Media", "loadLibrary success.");
        }

        return loadSucc;
    }

    /**
     * Blocks the caller until the loader's callback counts down the latch. The AtomicBoolean and
     * one-element array let the anonymous callback pass its result and message back.
     */
    private static synchronized boolean loadLibrary(Context context, String libName) {
        final AtomicBoolean result = new AtomicBoolean(false);
        final String[] msg = {""};
        try {
            final CountDownLatch wait = new CountDownLatch(1);
            NativeLibraryLoader.getInstance().loadLibrary(context, libName, new NativeLibraryLoader.LoadCallback() {
                @Override
                public void onSuccess() {
                    result.set(true);
                    wait.countDown();
                }

                @Override
                public void onFailure(Throwable e) {
                    msg[0] = "Error occurred. loading " + libName + " library failed! " + e;
                    Log.e("X-Media", msg[0]);
                    result.set(false);
                    wait.countDown();
                }
            });
            wait.await();
        } catch (Throwable e) {
            msg[0] = "Crash occurred. loading " + libName + " library failed! " + e;
            Log.e("X-Media", msg[0]);
        }

        if (!result.get()) {
            recordError(msg[0]);
        }
        return result.get();
    }

    /**
     * Sends a start event, loads the libraries, then the assets unless the scope is Library. A
     * success event carries any positive timings and passes the tracker to native code; a failure
     * at either step sends one failure event carrying lastMessage.
     */
    private static synchronized boolean loadMedia(Context context, Module module, Scope scope) {
        if (dataTracker != null) {
            HashMap<String, String> tracker = new HashMap<String, String>();
            tracker.put("module", "X-Media");
            tracker.put("event_name", "xmedia_load_start");
            tracker.put("xme_version_name", getVersionName());
            dataTracker.onDataTrackingEvent(tracker);
        }

        boolean succ = loadLibraries(context, module);
        if (succ) {
            // Library scope returns before loadAssets, so copyAssetTime is not reset and is not
            // reported.
            if (scope == Scope.Library) {
                if (dataTracker != null) {
                    HashMap<String, String> tracker = new HashMap<String, String>();
                    tracker.put("module", "X-Media");
                    tracker.put("event_name", "xmedia_load_success");
                    tracker.put("xme_version_name", getVersionName());
                    tracker.put("gpu_renderer", gpuRenderer);
                    if (loadLibraryTime > 0) {
                        tracker.put("load_library_time", String.valueOf(loadLibraryTime));
                    }

                    dataTracker.onDataTrackingEvent(tracker);
                    nativeSetDataTracker(dataTracker);
                }
                return true;
            }

            succ = loadAssets(context, module, scope);
            if (succ) {
                if (dataTracker != null) {
                    HashMap<String, String> tracker = new HashMap<String, String>();
                    tracker.put("module", "X-Media");
                    tracker.put("event_name", "xmedia_load_success");
                    tracker.put("xme_version_name", getVersionName());
                    tracker.put("gpu_renderer", gpuRenderer);
                    if (loadLibraryTime > 0) {
                        tracker.put("load_library_time", String.valueOf(loadLibraryTime));
                    }
                    if (copyAssetTime > 0) {
                        tracker.put("copy_asset_time", String.valueOf(copyAssetTime));
                    }

                    dataTracker.onDataTrackingEvent(tracker);
                    nativeSetDataTracker(dataTracker);
                }
                return true;
            }
        }

        if (dataTracker != null) {
            HashMap<String, String> tracker = new HashMap<String, String>();
            tracker.put("module", "X-Media");
            tracker.put("event_name", "xmedia_load_failed");
            tracker.put("xme_version_name", getVersionName());
            tracker.put("message", lastMessage);
            dataTracker.onDataTrackingEvent(tracker);
        }
        return false;
    }

    /**
     * Entry point: clears loaded, registers the application with AppContextHolder, runs loadMedia
     * and, on success, initializes the SDK before setting loaded. An exception anywhere is caught,
     * reported as a failure event and turned into false.
     */
    public static synchronized boolean load(Application application, Module module, Scope scope) {
        try {
            loaded = false;
            AppContextHolder.setContext(application);
            boolean succ = loadMedia(application, module, scope);
            if (succ) {
                // 设置内存值
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(info);

                // Available memory in MB divided by 1.5: 3221225472 bytes gives 3072 MB, then
                // 2048, which becomes initSDK's totalMem.
                int size = (int) ((info.availMem / 1024 / 1024) / 1.5);

                // 初始化 x_foundation
                String dir;
                try {
                    // The same directory loadAssets used, computed again for the native SDK.
                    dir = getPrivateDir(application, "xmedia");
                } catch (Exception e) {
                    e.printStackTrace();
                    recordError("[XFoundation|load] getPrivateExternalFilesDir failed. " + e);
                    return false;
                }
                initSDK(false, dir, size);
                // Total device memory in MB is passed on its own, apart from the budget given to
                // initSDK.
                nativeSetTotalMemoryMB((int)(info.totalMem / 1024 / 1024));
                loaded = true;

                Log.e("X-Media", "load success." + " " + size);
            }

            return succ;
        } catch (Exception e) {
            HashMap<String, String> tracker = new HashMap<String, String>();
            tracker.put("module", "X-Media");
            tracker.put("event_name", "xmedia_load_failed");
            tracker.put("xme_version_name", getVersionName());
            tracker.put("message", e.getMessage());
            if (dataTracker != null) {
                dataTracker.onDataTrackingEvent(tracker);
            }
        }
        return false;
    }

    /**
     * Accepts a tracker only while none is set and returns false afterwards; passing null leaves
     * the slot empty, so a later call can still set one. If a load has already finished, native
     * code gets the tracker now, otherwise loadMedia passes it after a successful load.
     */
    public static synchronized boolean setDataTracker(XDataTracker tracker) {
        if (dataTracker != null) {
            return false;
        }
        dataTracker = tracker;

        if (loaded) {
            nativeSetDataTracker(tracker);
        }
        return  true;
    }

    /**
     * A new Throwable captures the stack at the point where the error is recorded, and that stack
     * is appended to the message.
     */
    private static synchronized void recordError(String msg) {
        lastMessage = msg + "---" + Log.getStackTraceString(new Throwable());
    }

    @SuppressWarnings("JniMissingFunction")
    private static native void initSDK(boolean usePerformanceHelper, String workingDir, int totalMem);

    @SuppressWarnings("JniMissingFunction")
    private static native void nativeSetDataTracker(XDataTracker dataTracker);

    @SuppressWarnings("JniMissingFunction")
    private static native void nativeSetAndroidContext(Context context);

    @SuppressWarnings("JniMissingFunction")
    private static native void nativeSetTotalMemoryMB(int totalMem);

    @SuppressWarnings("JniMissingFunction")
    private static native void nativeSetHWDecoderSupport(boolean support);

    @SuppressWarnings("JniMissingFunction")
    private static native void nativeSetHWEncoderSupport(boolean support);

    @SuppressWarnings("JniMissingFunction")
    private static native boolean nativeSetHWCodecInfo(String codecInfo);

    @SuppressWarnings("JniMissingFunction")
    private static native void nativeSetIDForSameBatchData(String id);

    @SuppressWarnings("JniMissingFunction")
    private static native void nativeSetExportID(String id);
}
