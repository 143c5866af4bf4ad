package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixsatix.foundations.framework.application.IxsatixApplication;

/**
 * The editor panels' image loader over Glide: an image (url, path, file or resource id) into a view, or as a Bitmap to a
 * callback on the main thread.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the image into the view, at the request's size, placeholder and corners. */
    public void load(Object model, @NonNull ImageView view, @Nullable ImageLoadRequest<?> request) {
        RequestBuilder<Drawable> builder = Glide.with(view).load(model);
        if (request != null) {
            if (request.width > 0 && request.height > 0) {
                builder = builder.override(request.width, request.height);
            }
            if (request.placeholder != 0) {
                builder = builder.placeholder(request.placeholder);
            }
            if (request.cornerRadius > 0) {
                builder = builder.transform(new RoundedCorners(request.cornerRadius));
            }
        }
        builder.into(view);
    }

    /** Loads the image as a Bitmap, at the request's size, and hands it to the request's callback. */
    public void load(Object model, @NonNull ImageLoadRequest<Bitmap> request) {
        RequestBuilder<Bitmap> builder = Glide.with(IxsatixApplication.getContext()).asBitmap().load(model);
        if (request.width > 0 && request.height > 0) {
            builder = builder.override(request.width, request.height);
        }
        into(builder, request.callback);
    }

    /** Loads the image as a Bitmap at its own size and hands it to the callback. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void loadBitmap(Object model, ImageLoadCallback callback) {
        into(Glide.with(IxsatixApplication.getContext()).asBitmap().load(model), callback);
    }

    /** Shows the drawable resource in the view. */
    public void loadImage(int resId, @NonNull ImageView view) {
        Glide.with(view).load(resId).into(view);
    }

    private static void into(RequestBuilder<Bitmap> builder, @Nullable final ImageLoadCallback<Bitmap> callback) {
        builder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onSuccess(resource, true);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFail(new Exception("image not loaded"));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
