package app.picker.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's own camera screen for the picker and names where its result comes back: the
 * request code and the extra that holds the captured file's path.
 */
public class PickerCallback {
    private static final String CAMERA_ACTIVITY = "com.ixsatix.module.xsbcamera.XSBCameraActivity";
    private static final int REQUEST_CODE = 0x101;
    private final boolean needVideo;

    /**
     * @param needVideo whether the camera also offers video recording
     */
    public PickerCallback(boolean needVideo) {
        this.needVideo = needVideo;
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public String getResultKey() {
        return "photoPath";
    }

    public void openCamera(Activity activity) {
        Intent intent = new Intent().setClassName(activity, CAMERA_ACTIVITY);
        intent.putExtra("EXTRA_IS_NEED_VIDEO", needVideo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
