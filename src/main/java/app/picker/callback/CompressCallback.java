package app.picker.callback;

import android.app.Activity;

/**
 * Held by PickerConfig; told when a picked item is refused (a video past its duration limits).
 */
public interface CompressCallback {
    void onSelectFailed(Activity activity, boolean isVideo, String path);
}
