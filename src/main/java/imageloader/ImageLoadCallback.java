package imageloader;

/**
 * Told when ImageLoader has a loaded image (a Bitmap) or why not.
 */
public interface ImageLoadCallback<T> {
    void onSuccess(T resource, boolean isOriginImage);

    void onFail(Exception e);
}
