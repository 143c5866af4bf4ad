/*
 * Bridges native code to Android resources through static methods that share one Context and one
 * optional ResouceUtilHandler, both set from outside. When a handler is set, each lookup or load
 * goes to it; otherwise the path lookups fall back to app storage, bitmaps load through Glide, and
 * the other lookups return empty strings or 0. Loads are asynchronous: a callback receives each
 * result and passes it to the native completion methods. setContext must come before any fallback
 * that reads context.
 */
package com.ixsatix.gdcanvasview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixsatix.gdcanvasview.engine.loader.FlutterLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.bumptech.glide.request.transition.Transition;

public class ResourceUtils {
    private static final String TAG = "ResourceUtils";
    private static Context context;

    /**
     * Receives one bitmap load result; ResourceUtils turns either outcome into a native completion
     * call for the same url and type.
     */
    public interface LoadBitmapCallback {
        void onLoadBitmapReady(Bitmap bitmap);
        void onLoadFailed();
    }

    public interface LoadSvgCallback {
        void onLoadSuccess(String svgString);
        void onLoadFailure();
    }

    /**
     * Host-supplied implementation; when set, every matching static method here forwards to it
     * instead of using its own fallback.
     */
    public interface ResouceUtilHandler {
        @NonNull
        String getFilesDir(String position);

        String getICUDataPath();

        String getXMediaWorkingDir();

        String getResouceCachePath(String md5,String type);

        void loadBitmap(String url, String type, long autoFit, LoadBitmapCallback callback);

        void loadSvgContent(String path, LoadSvgCallback callback);

        long getDuration(String path,String type);
    }

    static {
        // Loads the native library once per class load, so the native completion methods are bound
        // before any load can report back.
        FlutterLoader.getInstance().loadLibrary();
    }

    /**
     * Without a handler, the base is the external files directory when external storage is
     * mounted, or else the cache directory. Any exception, such as a context that was never set,
     * makes it return an empty string.
     */
    public static String getFilesDir(String usage) {
        if (resouceUtilsHandler != null) {
            return resouceUtilsHandler.getFilesDir(usage);
        }
        String path = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                path = context.getExternalFilesDir("").getAbsolutePath();
            } else {
                File cache = context.getCacheDir();
                if (cache != null && cache.exists()) {
                    path = cache.getPath();
                }
            }
            // Creates the usage subdirectory only when both a base path and a non-empty usage
            // exist.
            if (path != null && usage != null && usage.length() > 0) {
                String dirPath = path + File.separator + usage;
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }

            return path + File.separator + usage;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getICUDataPath() {
        if (resouceUtilsHandler != null) {
            return resouceUtilsHandler.getICUDataPath();
        }
        return "";
    }

    public static String getXMediaWorkingDir() {
        if (resouceUtilsHandler != null) {
            return resouceUtilsHandler.getXMediaWorkingDir();
        }
        return "";
    }

    /**
     * Creates a "fusion" subdirectory but returns its parent: for a code cache path
     * ".../code_cache" it makes ".../code_cache/fusion" and returns ".../code_cache".
     */
    public static String getCodeCacheDir() {
        String path = context.getCodeCacheDir().getPath();
        if (path != null) {
            String targetPath = path + File.separator + "fusion";
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
        }
        return path;
    }

    /**
     * The result is reported through nativeLoadBitmapComplete, with a null bitmap on failure, and
     * never returned.
     */
    public static void loadBitmap(String url, String type, long autoFit) {
        LoadBitmapCallback loadBitmapCallback = new LoadBitmapCallback() {
            @Override
            public void onLoadBitmapReady(Bitmap bitmap) {
                // Posting to the main looper makes the native completion run on the main thread,
                // whatever thread the handler or Glide uses to call back.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        nativeLoadBitmapComplete(url, type, bitmap);
                    }
                });
            }

            @Override
            public void onLoadFailed() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        nativeLoadBitmapComplete(url, type,null);
                    }
                });
            }
        };
        // An empty or null url fails at once, so native code still gets a completion with a null
        // bitmap.
        if (TextUtils.isEmpty(url)) {
            loadBitmapCallback.onLoadFailed();
            return;
        }
        if (resouceUtilsHandler != null) {
            resouceUtilsHandler.loadBitmap(url, type, autoFit, loadBitmapCallback);
        }
        else {
            new StringBuilder().append("loadBitmap java, url: ").append(url).append(", type: ").append(type);
            // frame(0L) asks Glide for the frame at time zero, so a video or animated source
            // yields one still bitmap.
            RequestBuilder requestBuilder = Glide.with(context).applyDefaultRequestOptions(new RequestOptions().frame(0L)).asBitmap();
            // A gif url caches its source data on disk instead of Glide's default strategy; type
            // must not be null here.
            if (type.equals("gif")) {
                requestBuilder = (RequestBuilder) requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
            }
            requestBuilder.load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    loadBitmapCallback.onLoadFailed();
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // A recycled bitmap cannot be drawn, so it is reported as a failure rather
                    // than handed to native code.
                    if (resource.isRecycled()) {
                        loadBitmapCallback.onLoadFailed();
                    } else {
                        loadBitmapCallback.onLoadBitmapReady(resource);
                    }
                }
            });
        }
    }

    /**
     * Unlike loadBitmap, these callbacks call native code directly on whatever thread the handler
     * uses, and failure reports an empty string instead of null.
     */
    public static void loadSvg(String url) {
        LoadSvgCallback loadSvgCallback = new LoadSvgCallback() {
            @Override
            public void onLoadSuccess(String svgString) {
                nativeLoadSvgComplete(url, svgString);
            }

            @Override
            public void onLoadFailure() {
                nativeLoadSvgComplete(url, "");
            }

        };
        if (TextUtils.isEmpty(url)) {
            loadSvgCallback.onLoadFailure();
            return;
        }
        // Only a handler loads SVG content; this method has no Glide fallback.
        if (resouceUtilsHandler != null) {
            resouceUtilsHandler.loadSvgContent(url, loadSvgCallback);
        }
    }

    /**
     * Returns the handler's duration for the url and type, or 0 when no handler is set.
     */
    public static long duration(String url, String type)
    {
        new StringBuilder().append("duration java, url: ").append(url).append(", type: ").append(type);
        if(resouceUtilsHandler != null)
        {
            return resouceUtilsHandler.getDuration(url,type);
        }
        else{
            return 0;
        }
    }

    public static String getResouceCachePath(String url, String type){
        if(resouceUtilsHandler != null)
        {
            return resouceUtilsHandler.getResouceCachePath(url,type);
        }else{
            return "";
        }

    }
    private static ResouceUtilHandler resouceUtilsHandler;
    /**
     * Replacing the handler affects every later call, including loads already in progress that
     * have not yet checked it.
     */
    public static void setHandler(ResouceUtilHandler resouceUtilsHandler){
        ResourceUtils.resouceUtilsHandler = resouceUtilsHandler;
    }

    public static void setContext(Context context) {
        ResourceUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static native void nativeLoadBitmapComplete(@NonNull String path, @NonNull String type, @Nullable Bitmap bitmap);
    public static native void nativeLoadSvgComplete(String path, String svgString);

    public static boolean saveBitmap(String sdCardPath, String fileName, Bitmap bitmap) {
        // Returns false for an empty path or file name, a recycled bitmap, a directory that cannot
        // be created, a failed compression, or an IOException.
        boolean result = false;
        if (sdCardPath.length() != 0 && fileName.length() != 0 && !bitmap.isRecycled()) {
            File saveDir = new File(sdCardPath);
            if (!saveDir.exists()) {
                boolean isSuccessful = saveDir.mkdirs();
                if (!isSuccessful) {
                    return false;
                }
            }
            // Checked again because the directory may only now exist after mkdirs.
            if (saveDir.exists()) {
                File file = new File(sdCardPath, fileName);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                int quality = 100;
                // Only names ending in "jpg" become JPEG at quality 80; "photo.jpg" gives JPEG,
                // while "photo.jpeg" and "photo.png" both give lossless PNG, where the quality
                // value has no effect.
                if (fileName.endsWith("jpg")) {
                    format = Bitmap.CompressFormat.JPEG;
                    quality = 80;
                }
                // try-with-resources closes the stream even when compress or flush throws.
                try (FileOutputStream outStream = new FileOutputStream(file)) {
                    boolean compressed = bitmap.compress(format, quality, outStream);
                    outStream.flush();
                    outStream.close();
                    // The result is set only after flush and close succeed, so a later IOException
                    // leaves it false.
                    result = compressed;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
