package picker;

/** Told why the picker could not open. */
public interface ImagePickErrorCallback {
    void onError(Throwable throwable);
}
