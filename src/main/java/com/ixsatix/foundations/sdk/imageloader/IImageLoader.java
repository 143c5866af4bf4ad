/*
 * Abstract contract for an image loader that subclasses implement; it holds no state. Its
 * overloads take a model of any type and deliver it in several ways: into an ImageView, as a
 * Bitmap, to a file, or through a LoadCallback. They can be scoped to a Context or Fragment and
 * tuned with an ImageRequestBuilder or a ProgressListener. Further members clear caches, pause or
 * resume requests, and read images from a path or from assets.
 */
package com.ixsatix.foundations.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.ixsatix.foundations.sdk.imageloader.glideModule.ProgressListener;

import java.io.File;
import java.util.ArrayList;

public abstract class IImageLoader {

    //##################### loadImage ####################

    public abstract void loadImage(Context context, Object model, ImageView target);

    /**
     * The builder carries per-request options such as crop mode, placeholders, cache flags and
     * transforms.
     */
    public abstract void loadImage(Context context, Object model, ImageView target,
        ImageRequestBuilder builder);

    /**
     * The Fragment overloads let an implementation tie the request to that fragment rather than to
     * a plain Context.
     */
    public abstract void loadImage(Fragment fragment, Object model, ImageView target);

    public abstract void loadImage(Fragment fragment, Object model, ImageView target,
        ImageRequestBuilder builder);

    /**
     * These overloads take no Context, so an implementation must find one on its own.
     */
    public abstract void loadImage(Object model, ImageView target);

    public abstract void loadImage(Object model, ImageView target, ImageRequestBuilder builder);

    /**
     * Adds a LoadCallback to report the outcome of loading into the ImageView.
     */
    public abstract void loadImage(Object model, ImageView target, LoadCallback callback);

    public abstract void loadImage(Object model, ImageView target, ImageRequestBuilder builder, LoadCallback callback);

    /**
     * Takes an explicit target size together with both a completion callback and a download
     * progress listener.
     */
    public abstract void loadImage(Context context, Object model, int targetWidth,
        int targetHeight,
        ImageView target, final LoadCallback callback,
        ProgressListener progressListener);

    /**
     * These overloads have no ImageView; the result is delivered only through the callback.
     */
    public abstract void loadImage(Object model, LoadCallback callback);

    public abstract void loadImage(Context context, Object model, LoadCallback callback);

    public abstract void loadImage(Context context, Object model, LoadCallback callback,
        ProgressListener progressListener);

    /**
     * Combines a context, a view target, builder options and a callback in one call.
     */
    public abstract void loadImage(Context context, Object model, ImageView target, ImageRequestBuilder builder,
                                   LoadCallback callback);

    /**
     * Takes only a path and a builder, so the target and callback must come from the builder's own
     * fields.
     */
    public abstract void loadImage(String path, ImageRequestBuilder builder);

    //##################### loadMultiImage ####################

    public abstract void loadMultiImage(ArrayList<String> urls, String destinationDirectory,
        final LoadCallback<ArrayList<String>> callback);

    //##################### loadImageToBitmap ####################

    public abstract Bitmap loadImageToBitmap(Context context, String url);

    /**
     * 同步加载图片，不要在主线程调用此方法
     */
    public abstract Bitmap loadImageToBitmap(String url, int targetWidth, int targetHeight);

    /**
     * 同步加载图片，不要在主线程调用此方法
     */
    public abstract Bitmap loadImageToBitmap(String url);

    //##################### loadImageToFile ####################

    public abstract void loadImageToFile(Context context, String url, String destinationPath);

    /**
     * These overloads save the image at a URL to storage. The variants differ in whether the
     * destination is implied, given as a path, given as a directory plus file name, or given as a
     * File.
     */
    public abstract void loadImageToFile(Context context, String url, LoadCallback callback);

    public abstract void loadImageToFile(Context context, String url);

    /**
     * The directory and file name are passed separately, and the callback receives the outcome.
     */
    public abstract void loadImageToFile(Context context, String url, File targetDir,
        String targetFileName,
        LoadCallback callback);

    /**
     * Writes to an exact File and takes no callback.
     */
    public abstract void loadImageToFile(Context context, String url, File targetFile);

    //##################### loadImageToBitmap ####################

    public abstract void loadImageToBitmap(Context context, String url, final LoadCallback callback);

    //##################### loadDrawableImage ####################

    public abstract void loadDrawableImage(Context context, @DrawableRes int resource,
        ImageView target);

    /**
     * Loads a drawable resource id rather than a remote model.
     */
    public abstract void loadDrawableImage(@DrawableRes int resource, ImageView target);

    public abstract void loadDrawableImage(Fragment fragment, @DrawableRes int resource,
        ImageView target);

    public abstract void loadDrawableImage(Context context, @DrawableRes int resource,
        ImageView target, ImageRequestBuilder builder);

    public abstract void loadDrawableImage(@DrawableRes int resource, ImageView target,
        ImageRequestBuilder builder);

    //##################### Other ####################

    public abstract void clearDiskCache(Context context);

    /**
     * Disk and memory caches are cleared by separate methods.
     */
    public abstract void clearMemory(Context context);

    /**
     * Pause and resume are a pair, scoped by the given context.
     */
    public abstract void pauseRequests(Context context);

    public abstract void resumeRequests(Context context);

    /**
     * Both getters return a Bitmap directly rather than through a callback.
     */
    public abstract Bitmap getLocalImage(String path);

    /**
     * The path is relative to the app's assets, which are reached through the context.
     */
    public abstract Bitmap getAssetsImage(Context context, String path);

}
