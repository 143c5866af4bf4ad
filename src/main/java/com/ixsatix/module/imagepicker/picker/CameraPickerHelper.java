/*
 * Starts image capture and turns its result into a file path, along one of two routes. With a
 * PickerCallback set, opening the camera and reading the result are handed to it, matched by its
 * request code and result key. Without one, launchCapture checks the camera permission, inserts an
 * empty MediaStore image entry and asks a camera app to write into it under request code 2, and
 * onActivityResult later resolves that entry's path. The same instance must handle both the launch
 * and the result, because the target URI is kept in a field.
 */
package com.ixsatix.module.imagepicker.picker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.framework.permissions.PermissionHelper;
import com.ixsatix.foundations.sdk.core.FileUtils;

import app.common.toast.ToastUtils;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import com.huaban.android.managers.AppContextHolder;
import app.common.log.AppLogger;
import app.picker.callback.PickerCallback;

public class CameraPickerHelper {

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA};
    /**
     * When set, this switches both launching and result handling to the callback's route.
     */
    private PickerCallback callback;
    /**
     * Set once a permission request has been made, so a later refusal leads to the settings dialog
     * instead of another request.
     */
    private boolean cameraRequested;
    /**
     * Target of the last built-in capture, read back by handleUriResult.
     */
    private Uri imageUri;

    /**
     * Names the entry after the current time in milliseconds, so a time of 1234 gives 1234.jpg; on
     * Q and later it goes to the primary external volume.
     */
    private Intent createCaptureIntent(Context context) {
        String imageFileName = System.currentTimeMillis() + ".jpg";
        Uri collection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
        imageUri = context.getContentResolver().insert(collection, image);
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    private String handleCameraResult(Activity activity, int requestCode, Intent data) {
        if (callback == null) {
            return null;
        }
        // A different request code, an empty result key or an empty path each give null; the path
        // is URL-decoded before the check.
        if (requestCode == callback.getRequestCode()) {
            if (TextUtils.isEmpty(callback.getResultKey())) {
                return null;
            } else {
                String path = Uri.decode(data.getStringExtra(callback.getResultKey()));
                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                AppLogger.info("CameraPickerHelper", "path = " + path);
                return path;
            }
        }
        return null;
    }

    private String handleUriResult(Activity activity, int requestCode, Intent data) {
        // Only the built-in request code 2 is recognised, and only after a capture has stored a
        // URI.
        if (requestCode == 2 && imageUri != null) {
            return FileUtils.getPath2(AppContextHolder.getContext(), imageUri);
        }
        return null;
    }

    public String onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        // A cancelled or failed result gives null on either route.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        return callback != null ? handleCameraResult(activity, requestCode, data) : handleUriResult(activity, requestCode, data);
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

    public void openCamera(Activity activity) {
        if (callback != null) {
            callback.openCamera(activity);
        } else {
            launchCapture(activity, null);
        }
    }

    /**
     * With a fragment, the result goes to that fragment's onActivityResult; otherwise it goes to
     * the activity's.
     */
    public void launchCapture(Activity activity, Fragment fragment) {
        if (activity == null || activity.isFinishing() ) {
            return;
        }
        // A refusal that no longer shows the system prompt is sent to settings as well.
        if (EasyPermissions.somePermissionDenied(activity, CAMERA_PERMISSIONS)
                || (cameraRequested && !EasyPermissions.hasPermissions(activity, CAMERA_PERMISSIONS))) {
            new AppSettingsDialog.Builder(activity)
                    .setTitle(R.string.rationale_title)
                    .setNegativeButton(R.string.cancel)
                    .setPositiveButton(R.string.rationale_positive)
                    .setRationale(R.string.rationale_only_camera_content)
                    .build()
                    .show();
        } else {
            // Once permission is granted, capture starts only if some app can handle the intent;
            // otherwise a toast is shown.
            if (EasyPermissions.hasPermissions(activity, CAMERA_PERMISSIONS)) {

                Intent intent = createCaptureIntent(activity);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 2);
                    } else {
                        activity.startActivityForResult(intent, 2);
                    }
                } else {
                    ToastUtils.showResToastIn(activity, R.string.picker_not_found_image_capture_handle);
                }
            } else {
                // Shows a hint and requests the permission with code 200; this method does not
                // start capture by itself after a grant.
                PermissionHelper
                        .showPermissionHint(activity, R.string.permission_recode_camera_request_content);
                cameraRequested = true;
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_recode_camera_request_content), 200, CAMERA_PERMISSIONS);
            }
        }
    }

    /**
     * Uses the fragment's host activity and stops if there is none or if it is finishing.
     */
    public void launchCaptureFromFragment(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        launchCapture(activity, fragment);
    }
}
