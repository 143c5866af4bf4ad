/*
 * Screen that makes sure the requested runtime permissions are granted, then downloads either a
 * pin's image or an APK and closes. Callers go through the companion startActivity, which packs
 * permissions, pin and version into extras. Each resume that checks either requests the
 * permissions or downloads. A denial shows a dialog whose buttons cancel with RESULT_DENIED or
 * open the app's system settings, and returning from settings triggers a fresh check.
 */
package com.huaban.android.vendors

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Models.HBVersion
import com.huaban.android.extensions.dismissRequestPermissionTopHint
import com.huaban.android.extensions.downloadAPK
import com.huaban.android.extensions.downloadImage
import com.huaban.android.extensions.showRequestPermissionTopHint

class PermissionsActivity : AppCompatActivity() {

    private var permissionChecker: PermissionChecker? = null

    /**
     * True means the next onResume checks permissions; onRequestPermissionsResult clears it on
     * denial, and onResume sets it back after skipping once.
     */
    private var checkOnResume = false

    companion object {

        private const val EXTRA_PERMISSIONS = "com.huaban.android.extra_permission"

        private const val EXTRA_PIN = "pin"

        private const val EXTRA_VERSION = "version"

        private const val PACKAGE_SCHEME = "package:"

        /**
         * Matched in onRequestPermissionsResult; a result carrying another code is handled like a
         * denial.
         */
        private const val REQUEST_CODE = 0

        private const val RESULT_GRANTED: Int = 0

        private const val RESULT_DENIED: Int = 1

        /**
         * 权限申请成功
         */
        internal val PERMISSIONS_GRANTED: Int
            get() = RESULT_GRANTED

        /**
         * 权限申请失败
         */
        internal val PERMISSIONS_DENIED: Int
            get() = RESULT_DENIED

        fun startActivity(activity: Activity, pin: HBPin? = null, version: HBVersion? = null, vararg permissions: String) {
            val intent = Intent(activity, PermissionsActivity::class.java)
            intent.putExtra(EXTRA_PERMISSIONS, permissions)
            // Gson turns a null pin or version into the JSON "null", which fromJson in onCreate
            // reads back as null.
            intent.putExtra(EXTRA_PIN, Gson().toJson(pin))
            intent.putExtra(EXTRA_VERSION, Gson().toJson(version))
            activity.startActivity(intent)
        }
    }

    private var pin: HBPin? = null

    private var version: HBVersion? = null

    private val requestedPermissions: Array<String>
        get() {
            // An empty array when the extra is missing or is not a string array.
            return intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: arrayOf()
        }

    /**
     * A pin takes precedence; without one, version is passed to downloadAPK even when null.
     */
    private fun finishWithDownload() {
        setResult(RESULT_GRANTED)
        val pin = this.pin
        if (pin != null) {
            downloadImage(pin)
        } else {
            downloadAPK(version)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the permissions extra there is nothing to check, so the activity refuses to
        // start.
        if (intent == null || !intent.hasExtra(EXTRA_PERMISSIONS)) {
            throw RuntimeException("PermissionsActivity 需要使用静态 startActivity 方法启动!")
        }

        permissionChecker = PermissionChecker(this)
        checkOnResume = true

        pin = Gson().fromJson(intent.getStringExtra(EXTRA_PIN), HBPin::class.java)
        version = Gson().fromJson(intent.getStringExtra(EXTRA_VERSION), HBVersion::class.java)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        dismissRequestPermissionTopHint()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On a grant, downloading and finishing happen here and not in the following onResume.
        if (requestCode == REQUEST_CODE && allGranted(grantResults)) {
            checkOnResume = true
            finishWithDownload()
        } else {
            checkOnResume = false
            showPermissionDeniedDialog()
        }
    }

    /**
     * 拒绝授权后跳过一次 onResume 中的检查，避免重复弹出权限请求
     */
    override fun onResume() {
        super.onResume()
        if (checkOnResume) {
            val permissions = requestedPermissions
            if (permissionChecker!!.needsRequest(*permissions)) {
                requestPermissions(*permissions)
            } else {
                finishWithDownload()
            }
        } else {
            checkOnResume = true
        }
    }

    /**
     * True when no entry equals PERMISSION_DENIED, so an empty array, as returned when the request
     * is interrupted, counts as granted.
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        grantResults
                .asSequence()
                .filter { it == PackageManager.PERMISSION_DENIED }
                .forEach { return false }
        return true
    }

    private fun showPermissionDeniedDialog() {
        val builder = AlertDialog.Builder(this)
        // Not cancelable, so the user must pick one of the two buttons.
        builder.setCancelable(false)
        builder.setTitle(R.string.photo_view_permission_help_title)
        builder.setMessage(R.string.photo_view_permission_help_detail)
        builder.setNegativeButton(R.string.photo_view_permission_help_cancel) { _, _ ->
            setResult(RESULT_DENIED)
            finish()
        }
        // The activity stays open behind settings; returning resumes it with checkOnResume already
        // true, so permissions are checked again.
        builder.setPositiveButton(R.string.photo_view_permission_help_settings) { _, _ -> openAppSettings() }
        builder.show()
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Builds a URI such as "package:" followed by this app's package name, which the settings
        // screen uses to pick the app.
        intent.data = Uri.parse(PACKAGE_SCHEME + packageName)
        startActivity(intent)
    }

    private fun requestPermissions(vararg permissions: String) {
        // The hint stays above the system dialog until onRequestPermissionsResult dismisses it.
        showRequestPermissionTopHint(R.string.permission_hint_sdcard_content)
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE)
    }
}
