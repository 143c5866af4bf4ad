package com.ixsatix.painter.editor.core.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.painter.editor.common.ImageLoadCallback;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Services the editor's renderers share: the image loader.
 */
public final class EditorHolder {

    private static final EditorHolder INSTANCE = new EditorHolder();

    private final ImageLoader imageLoader = new ImageLoader();

    private EditorHolder() {
    }

    @NonNull
    public static EditorHolder getInstance() {
        return INSTANCE;
    }

    @NonNull
    public ImageLoader getBitmapLoader() {
        return imageLoader;
    }

    @NonNull
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Loads images for the renderers: a local file is decoded on the calling thread, subsampled
     * to about the asked size (0 means full size); a remote url goes through Glide.
     */
    public static final class ImageLoader {

        public void load(@Nullable String url, float width, float height, @NonNull ImageLoadCallback callback) {
            if (url == null || url.isEmpty()) {
                callback.onFailure("empty url");
                return;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                loadRemote(url, width, height, callback);
                return;
            }
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                callback.onFailure("cannot decode " + path);
                return;
            }
            int sample = 1;
            while (width > 0 && height > 0
                    && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = decode(path, options);
            if (bitmap == null) {
                callback.onFailure("cannot decode " + path);
            } else {
                callback.onSuccess(bitmap);
            }
        }

        @Nullable
        private static Bitmap decode(@NonNull String path, @NonNull BitmapFactory.Options options) {
            try (FileInputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                return null;
            }
        }

        public void loadBitmap(@Nullable String url, float width, float height, @NonNull ImageLoadCallback callback) {
            load(url, width, height, callback);
        }

        public void loadBitmap(@Nullable String url, @NonNull ImageLoadCallback callback) {
            load(url, 0, 0, callback);
        }

        public void loadImage(@Nullable String url, @NonNull ImageLoadCallback callback) {
            load(url, 0, 0, callback);
        }

        private void loadRemote(@NonNull String url, float width, float height, @NonNull ImageLoadCallback callback) {
            int w = width > 0 ? Math.round(width) : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
            int h = height > 0 ? Math.round(height) : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
            Glide.with(IxsatixApplication.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>(w, h) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    callback.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    callback.onFailure("cannot load " + url);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
