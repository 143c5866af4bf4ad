/*
 * Chooses the storage permission names by SDK level and checks them through ContextCompat.
 * requestPermission and requestStoragePermission ask for the same set, from a Fragment or from an
 * Activity. hasStoragePermission also counts selected-items access as granted, and
 * hasPartialStorageAccess singles that case out.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Read access to the device's images and videos: READ_EXTERNAL_STORAGE before Android 13, the
 * media permissions from 13 on, and from 14 on the user may grant access to selected items only.
 */
public class PermissionUtils {

    private static String[] storagePermissions() {
        // From API 34 the selected-items permission is requested too, so the dialog can offer
        // limited access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True with full access and also with access to selected items only.
     */
    public static boolean hasStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        // On API 33 and up, full access needs both media permissions. If either is missing, the
        // answer falls through to the partial check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean full = granted(context, Manifest.permission.READ_MEDIA_IMAGES)
                    && granted(context, Manifest.permission.READ_MEDIA_VIDEO);
            return full || hasPartialStorageAccess(context);
        }
        // Below API 33, only READ_EXTERNAL_STORAGE decides.
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The user granted access to selected photos and videos only.
     */
    public static boolean hasPartialStorageAccess(Context context) {
        // Partial access means the selected-items permission is held while READ_MEDIA_IMAGES is
        // not. With both held, access counts as full. Below API 34 this is always false.
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && granted(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                && !granted(context, Manifest.permission.READ_MEDIA_IMAGES);
    }

    public static boolean isLimitedMediaAccess(Context context) {
        return hasPartialStorageAccess(context);
    }

    public static void requestPermission(Fragment fragment, int requestCode) {
        // The result arrives in the fragment's onRequestPermissionsResult with this requestCode.
        fragment.requestPermissions(storagePermissions(), requestCode);
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, storagePermissions(), requestCode);
    }
}
