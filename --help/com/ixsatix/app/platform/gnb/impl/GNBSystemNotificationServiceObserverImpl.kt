package com.ixsatix.app.platform.gnb.impl

import app.activity.TopActivityManager
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.reply.BridgeReply
import com.ixsatix.foundations.framework.application.IxsatixApplication
import app.bridge3.BiometricBridge

/**
 * 系统通知服务提供者
 *
 * @description 通知服务观察者
 */
class GNBSystemNotificationServiceObserverImpl : BiometricBridge {

    private companion object

    class NotificationPermissionFragment : Fragment() {

        companion object {
            private const val REQUEST_CODE = 1004
            private const val TAG = "gnb-system-notification-permission"

            /** 在当前 FragmentActivity 中发起通知权限请求 */
            fun launch(
                activity: FragmentActivity,
                onRequestLaunched: () -> Unit,
                onResult: () -> Unit,
                onError: (BridgeReply) -> Unit,
            ) {
                val fragmentManager = activity.supportFragmentManager
                // commitNow throws once state is saved, so a destroyed or saved manager is
                // rejected here with an error reply instead.
                if (fragmentManager.isDestroyed || fragmentManager.isStateSaved) {
                    onError.invoke(BridgeReply("当前页面状态无法发起通知权限请求"))
                    return
                }
                // The tag allows only one request per activity at a time. A second caller gets an
                // error and never replaces the pending fragment's callbacks.
                if (fragmentManager.findFragmentByTag(TAG) != null) {
                    onError.invoke(BridgeReply("通知权限请求已在处理中"))
                    return
                }

                // Callbacks live in plain fields, not arguments, so a recreated instance starts
                // with all three null.
                val fragment = NotificationPermissionFragment().also {
                    it.onRequestLaunched = onRequestLaunched
                    it.onResult = onResult
                    it.onError = onError
                }
                try {
                    // commitNow runs the transaction before returning, so failures surface here,
                    // not in a later frame.
                    fragmentManager.beginTransaction().add(fragment, TAG).commitNow()
                } catch (throwable: RuntimeException) {
                    onError.invoke(
                        BridgeReply(
                            message = throwable.message ?: "无法提交通知权限请求"
                        )
                    )
                }
            }
        }

        private var onRequestLaunched: (() -> Unit)? = null
        private var onResult: (() -> Unit)? = null
        private var onError: ((BridgeReply) -> Unit)? = null
        /**
         * Guards that exactly one terminal callback, result or error, reaches the caller.
         */
        private var terminalDelivered = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A restored instance has lost its callbacks, so it ends immediately instead of
            // requesting again.
            if (savedInstanceState != null) {
                // Fragment 被重建时回调已经丢失。
                completeWithError(error = BridgeReply("通知权限请求因页面重建而中断"))
                return
            }

            val launchCallback = onRequestLaunched
            if (launchCallback == null) {
                completeWithError(error = BridgeReply("通知权限请求状态已失效"))
                return
            }

            try {
                @Suppress("DEPRECATION")
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
                // Invoked only after requestPermissions returns without throwing. On failure the
                // caller gets an error and no launch notice.
                launchCallback.invoke()
            } catch (throwable: RuntimeException) {
                completeWithError(
                    error = BridgeReply(
                        message = throwable.message ?: "发起通知权限请求失败"
                    )
                )
            }
        }

        override fun onDestroy() {
            // Calls deliverError rather than completeWithError, so no remove transaction is queued
            // while the fragment is already being destroyed.
            if (!terminalDelivered) {
                deliverError(error = BridgeReply("通知权限请求因页面销毁而中断"))
            }
            super.onDestroy()
        }

        @Suppress("OVERRIDE_DEPRECATION")
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray,
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // Other request codes and results arriving after a terminal callback are ignored.
            if (requestCode != REQUEST_CODE || terminalDelivered) {
                return
            }

            // Set before the callback and removeSelf, so the onDestroy that removal triggers does
            // not also report an error.
            terminalDelivered = true
            val resultCallback = onResult
            if (resultCallback == null) {
                // Without a stored callback, the result goes to MainThreadRunner instead.
                MainThreadRunner.getInstance().onResult()
            } else {
                resultCallback.invoke()
            }
            removeSelf()
        }

        private fun completeWithError(error: BridgeReply) {
            if (terminalDelivered) {
                return
            }
            terminalDelivered = true
            deliverError(error = error)
            removeSelf()
        }

        private fun deliverError(error: BridgeReply) {
            val callback = onError
            if (callback == null) {
                MainThreadRunner.getInstance().onError(error)
            } else {
                callback.invoke(error)
            }
        }

        private fun removeSelf() {
            // commitAllowingStateLoss is used because removal can happen after the activity saved
            // its state.
            if (!isAdded) {
                return
            }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    /** 记录已发起过通知权限请求 */
    private fun markNotificationPermissionRequested() {
        // The flag is only ever set to true here and is never cleared.
        preferences().edit().putBoolean("post-notifications-requested", true).apply()
    }

    private fun preferences(): SharedPreferences {
        return IxsatixApplication.getContext()
            .getSharedPreferences("gnb-system-notification-permission", Context.MODE_PRIVATE)
    }

    private fun wasPermissionRequested(): Boolean {
        return preferences().getBoolean("post-notifications-requested", false)
    }

    /** 构建通知授权状态数据 */
    private fun notificationPermissionStatus(): String {

        val context = IxsatixApplication.getContext()
        val sdkInt = Build.VERSION.SDK_INT
        // Below Android 13 (TIRAMISU) there is no runtime notification permission, so it counts as
        // granted. notificationsEnabled still reports the user's switch.
        val isPostNotificationAvailable = sdkInt >= Build.VERSION_CODES.TIRAMISU
        val hasPermission = !isPostNotificationAvailable || ContextCompat.checkSelfPermission(
            context, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

        return NotificationPermissionHelper.resolveAuthStatus(
            appliesRuntimePermission = isPostNotificationAvailable,
            runtimeGranted = hasPermission,
            requested = isPostNotificationAvailable &&
                    shouldShowPermissionRationale(),
            channelEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        )
    }

    /** 是否允许弹出权限请求弹窗，返回true可以显示通知请求对话框，返回false不允许显示通知请求对话框 */
    private fun shouldShowPermissionRationale(): Boolean {
        val wasRequested = wasPermissionRequested()
        // False when the top activity is not a FragmentActivity or is finishing or destroyed.
        val hasWindowToken = (TopActivityManager.topActivity as? FragmentActivity)
            ?.takeIf { !it.isFinishing && !it.isDestroyed }
            ?.let { activity ->
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS,
                )
            }
            ?: false
        // Combines the persisted request flag with the live rationale check.
        return NotificationPermissionHelper.anyTrue(
            first = wasRequested,
            second = hasWindowToken,
        )
    }

    /** 请求系统通知权限 */
    private fun requestNotificationPermission(
        onRequestLaunched: () -> Unit,
        onResult: () -> Unit,
        onError: (BridgeReply) -> Unit,
    ) {
        val activity = (TopActivityManager.topActivity as? FragmentActivity)
            ?.takeIf { !it.isFinishing && !it.isDestroyed }
        if (activity == null) {
            onError.invoke(BridgeReply("当前页面为空或已销毁"))
            return
        }

        NotificationPermissionFragment.launch(
            activity = activity,
            onRequestLaunched = onRequestLaunched,
            onResult = onResult,
            onError = onError,
        )
    }

    /** 打开当前应用的系统设置页 */
    private fun openNotificationSettings(callback: (String, String, BridgeReply?) -> Unit) {

        val activity = TopActivityManager.topActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            callback.invoke("denied", "none", BridgeReply("当前页面为空或已销毁"))
            return
        }

        val packageName = activity.packageName
        // 通知设置页通过 extra 指定包名，其余设置页通过 package URI 指定。
        val intents = NotificationPermissionHelper.getSettingsActions().map { action ->
            Intent(action).apply {
                if (action == Settings.ACTION_APP_NOTIFICATION_SETTINGS) {
                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                } else {
                    data = Uri.fromParts("package", packageName, null)
                }
            }
        }.associateBy { intent -> intent.action }

        // Tries actions in the order getSettingsActions gives. canOpen skips intents no activity
        // resolves, so startActivity is only called on a resolvable intent.
        val opened = NotificationPermissionHelper.openFirstAvailable(
            canOpen = { action ->
                intents[action]?.resolveActivity(activity.packageManager) != null
            },
            open = { action ->
                activity.startActivity(requireNotNull(intents[action]))
            },
        )
        if (!opened) {
            callback.invoke("denied", "none", BridgeReply("系统未提供可用的应用设置页"))
            return
        }

        // The status stays "denied"; only the second value records that settings were opened.
        callback.invoke("denied", "openedSettings", null)
    }

    /**
     * 获取通知权限状态
     *
     * @param callback 授权回调
     */
    override fun onAuthResult(callback: (String, BridgeReply?) -> Unit) {
        // The status is recomputed on every call and delivered synchronously with no error.
        callback.invoke(notificationPermissionStatus(), null)
    }

    /**
     * 请求开启系统通知
     *
     * @param callback 状态回调
     */
    override fun systemNotificationProviderDidEnableNotifications(callback: (String, String, BridgeReply?) -> Unit) {
        MainThreadRunner.getInstance().handleEnableNotifications(
            callback,
            ::notificationPermissionStatus,
            ::markNotificationPermissionRequested,
            ::requestNotificationPermission,
            ::openNotificationSettings,
        )
    }
}
