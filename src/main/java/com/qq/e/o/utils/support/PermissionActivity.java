/*
 * Serves as a host activity for two kinds of request: runtime permissions and the per-app
 * install-unknown-apps setting. The static requestPermission and requestInstall methods store
 * their listener in a static field and start this activity with a type extra. onCreate dispatches
 * on that type, and the system's answer comes back through onRequestPermissionsResult or
 * onActivityResult, which report to the listener and finish. Because the listeners are static and
 * finish clears them, only one request can be pending, and a new request replaces the stored
 * listener.
 */
package com.qq.e.o.utils.support;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionActivity extends Activity {
    /**
     * Used when the type extra is missing; onCreate then reaches its default branch and throws.
     */
    private static final int REQUEST_HANDLE_INVALID = 1023;
    /**
     * Used both as the intent's type extra and as the request code for requestPermissions.
     */
    private static final int REQUEST_HANDLE_PERMISSION = 1024;
    /**
     * Used both as the type extra and as the request code for the settings screen's result.
     */
    private static final int REQUEST_HANDLE_INSTALL = 1025;

    public static String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private List<String> requestedPermissions = new ArrayList();
    /**
     * Permissions from the request that are not yet granted; only these are shown in the system
     * dialog.
     */
    private List<String> pendingPermissions = new ArrayList();

    /**
     * Static so the static starter methods can pass them to the activity instance.
     */
    private static RequestListener requestCallback;
    private static InstallListener installCallback;

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(String[] targetPermissions) {
        requestedPermissions.clear();
        requestedPermissions.addAll(Arrays.asList(targetPermissions));

        for(String per : requestedPermissions) {
            if(checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(per);
            }
        }

        if(pendingPermissions.size() == 0) {
            if(null != requestCallback) {
                // Reports the full requested list, not only the pending ones.
                requestCallback.onGranted(Arrays.asList(targetPermissions));
                finish();
            }
        } else {
            final String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);

            requestPermissions(permissions, REQUEST_HANDLE_PERMISSION);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because appContext may not be an Activity.
     */
    public static void requestInstall(Context appContext, InstallListener listener) {
        installCallback = listener;
        final Intent intent = new Intent(appContext, PermissionActivity.class);
        intent.putExtra("req_handle_type", REQUEST_HANDLE_INSTALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void requestPermission(Context appContext, String[] permission,
                                         RequestListener listener) {
        requestCallback = listener;
        final Intent intent = new Intent(appContext, PermissionActivity.class);
        intent.putExtra("req_handle_type", REQUEST_HANDLE_PERMISSION);
        intent.putExtra("req_permission", permission);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public void finish() {
        requestCallback = null;
        installCallback = null;
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing Back keeps the user from leaving without answering.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(null != installCallback && requestCode == REQUEST_HANDLE_INSTALL) {
            // The canRequestPackageInstalls check counts the setting as granted even when the
            // settings screen returns without RESULT_OK. Result codes other than OK and CANCELED
            // call neither method.
            if(resultCode == Activity.RESULT_OK || getPackageManager().canRequestPackageInstalls()) {
                installCallback.onGranted();
            } else if(resultCode == Activity.RESULT_CANCELED) {
                installCallback.onDenied();
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(null == intent) {
            finish();
            return;
        }
        int type = intent.getIntExtra("req_handle_type", REQUEST_HANDLE_INVALID);
        switch(type) {
            case REQUEST_HANDLE_PERMISSION: {
                if(null == requestCallback) {
                    finish();
                    break;
                }
                final String[] permissions = intent.getStringArrayExtra("req_permission");
                if(null == permissions || permissions.length == 0) {
                    finish();
                    break;
                }
                // Below API 23 permissions are granted at install time, so everything is reported
                // as granted without asking.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestMissingPermissions(permissions);
                } else {
                    requestCallback.onGranted(Arrays.asList(permissions));
                    finish();
                }
            } break;
            case REQUEST_HANDLE_INSTALL: {
                if(null == installCallback) {
                    finish();
                    break;
                }
                // The per-app unknown-sources setting applies only from API 26 with a target of 26
                // or higher; otherwise installs are treated as allowed.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getApplicationInfo().targetSdkVersion <
                        Build.VERSION_CODES.O) {
                    installCallback.onGranted();
                    finish();
                    return;
                }
                if(getPackageManager().canRequestPackageInstalls()) {
                    installCallback.onGranted();
                    finish();
                    return;
                }
                Intent intentInstall = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intentInstall.setData(Uri.fromParts("package", getPackageName(), null));
                // The answer arrives in onActivityResult under the same request code.
                startActivityForResult(intentInstall, REQUEST_HANDLE_INSTALL);
            } break;
            default: {
                throw new AssertionError("not support this case.");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array passes allGranted, so onGranted is called with an empty
        // list.
        if(requestCode == REQUEST_HANDLE_PERMISSION && allGranted(grantResults)) {
            if(null != requestCallback)
                requestCallback.onGranted(Arrays.asList(permissions));
        } else {
            List<String> deniedPer = new ArrayList();
            List<String> grantedPer = new ArrayList();
            for(int i = 0; i < grantResults.length; i++) {
                // A result that is neither denied nor granted lands in neither list.
                if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPer.add(permissions[i]);
                } else if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPer.add(permissions[i]);
                }
            }
            if(null != requestCallback) {
                requestCallback.onDenied(grantedPer, deniedPer);
            }
        }
        finish();
    }

    /**
     * Returns true unless some entry is -1, the value of PERMISSION_DENIED; for example, {0, -1}
     * gives false. An empty array gives true.
     */
    private boolean allGranted(int[] grantResults) {
        boolean grantedAll = true;
        for(final int res : grantResults) {
            if(res == -1) {
                grantedAll = false;
                break;
            }
        }
        return grantedAll;
    }

    public interface RequestListener {
        void onGranted(final List<String> permissions);
        void onDenied(final List<String> grantedPer, final List<String> deniedPer);
    }

    public interface InstallListener {
        void onGranted();
        void onDenied();
    }
}
