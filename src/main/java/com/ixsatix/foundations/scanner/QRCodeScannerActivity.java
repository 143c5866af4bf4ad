/*
 * Hosts a ScannerView that scans a QR code and hands the decoded text back to the calling
 * activity. onCreate asks for the camera permission when it is missing, then wires the view's
 * callback and hint. onResume starts the scanner and onPause stops it. Permission results pass
 * through EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied, and a grant
 * for request code 200 starts the scanner. A successful scan sets RESULT_OK with the text and
 * finishes.
 */
package com.ixsatix.foundations.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import com.ixsatix.foundations.framework.permissions.PermissionHelper;
import com.ixsatix.foundations.uikit.R;
import com.ixsatix.module.common.constants.AppConstants;

import app.common.log.AppLogger;

import java.util.List;

public class QRCodeScannerActivity extends Activity implements ScanResultCallback, EasyPermissions.PermissionCallbacks {

    private final static String TAG = "QRCodeScannerActivity";

    private ScannerView scannerView;

    @Override
    public void onScanResult(String result) {
        // Text starting with http is only logged; it is returned like any other result.
        if (result.startsWith("http")) {
            AppLogger.warn(TAG, "跳转到WebView");
        }
        // The caller reads the decoded text under the QR code content key.
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.QRCODE_CONTENT, result));
        finish();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_qr_code);
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            PermissionHelper.showPermissionHint(this, R.string.permission_camera_request_content);
            // Request code 200 here must match the check in onPermissionsGranted, or a grant will
            // not start the scanner.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_request_content), 200,
                    Manifest.permission.CAMERA);
        }
        scannerView = findViewById(R.id.scanner_view);
        scannerView.setCallback(this);
        // Size 12 is taken as sp. Color 0 and margin 0 keep the view's defaults of white and 20dp,
        // and true places the hint below the frame.
        scannerView.setHintOptions(getString(R.string.ui_code_auto), 12, 0, true, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stop();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A refusal that no longer shows the system prompt leads to the settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.rationale_title)
                    .setNegativeButton(R.string.cancel)
                    .setPositiveButton(R.string.rationale_positive)
                    .setRationale(R.string.rationale_camera_content)
                    .build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 200) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                if (scannerView != null) {
                    scannerView.start();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removes the hint that onCreate showed, before EasyPermissions dispatches the result.
        PermissionHelper.removeRequestPermissionHint(this);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.start();
    }
}
