package unnamed

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import app.activity.TopActivityManager
import app.common.toast.ToastUtils
import app.download.NetworkBridge
import storage.ApkPathProvider
import com.ixsatix.app.platform.R
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AppInfoUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

import java.io.File

/**
 * 负责执行升级下载全过程：
 * 驱动进度条 UI、刷新通知、收尾后提示安装。
 */
internal class UpgradeDownloader(
    private val mContext: Context,
    private val mApkUrl: String,
    private val mTargetVersion: String
) {

    private var taskId: Int = 0
    private var progressDialog: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null

    private val versionName: String? by lazy {
        readVersionName()
    }
    private val notificationManager by lazy { NotificationManagerCompat.from(mContext) }
    private val notificationBuilder by lazy {
        NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("应用升级")
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(false)
            .setProgress(100, 0, true)
            .setOngoing(true)
    }
    private val logger: UpgradeLogger by lazy {
        createLogger()
    }
    private val apkFile: File by lazy {
        File(
            ApkPathProvider.getApkPath(
                mContext,
                mTargetVersion
            )
        )
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_PROGRESS -> {
                    val completed = msg.arg1
                    val total = msg.arg2
                    updateDialogProgress(completed, total)
                    updateNotificationProgress(completed, total)
                }

                MSG_SUCCESS -> {
                    dismissDialog()
                    notificationManager.cancel(NOTIFICATION_ID)
                    activeState = 0
                    clearActiveInstance()
                    showInstallNotification()
                }

                MSG_ERROR -> {
                    dismissDialog()
                    activeState = 0
                    clearActiveInstance()
                    notificationManager.cancel(NOTIFICATION_ID)
                    NetworkBridge
                        .getInstance().cancel(taskId, apkFile.absolutePath)
                    ToastUtils.show(R.string.foundation_update_app_failed)
                }
            }
        }
    }

    fun start() {
        if (activeState == activeValue) {
            ToastUtils.show(IxsatixApplication.getAppContext(), R.string.mine_about_downloading_apk)
            activeInstance?.showProgressDialog()
            return
        }
        activeInstance = this
        showProgressDialog()
        setupNotifications()
        activeState = activeValue
        startDownload(mApkUrl, apkFile)
    }

    private fun readVersionName(): String? {
        return mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionName
    }

    private fun createLogger(): UpgradeLogger {
        return UpgradeLogger(
            fromVersion = this.versionName.orEmpty(),
            toVersion = mTargetVersion,
            forced = false,
            apkUrl = mApkUrl,
            localPath = apkFile.absolutePath
        )
    }

    private fun isAppInForeground(): Boolean {
        val manager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return true
        val packageName = mContext.packageName
        return manager.runningAppProcesses?.any {
            it.processName == packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    private fun showInstallNotification() {
        if (!apkFile.exists()) return
        val file = apkFile
        // App在前台，直接安装APK
        if (isAppInForeground()) {
            AppInfoUtils.installApk(mContext, file.absolutePath)
            return
        }

        // App在后台，显示下载完成的通知，随后点击安装
        val intent = AppInfoUtils.buildInstallIntent(mContext, file.absolutePath) ?: return
        val pendingIntent = PendingIntent.getActivity(
            mContext,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        ) ?: return

        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setContentText("下载完成，请点击安装")
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setProgress(100, 100, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                notificationManager.notify(
                    NOTIFICATION_ID,
                    notificationBuilder.build()
                )
            }
        } else {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
        }
    }

    /**
     * 在当前前台页面展示升级进度弹窗。
     */
    private fun showProgressDialog() {
        val activity = TopActivityManager.topActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (progressDialog?.isShowing == true) {
            return
        }
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val container = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val horizontalPadding = dpToPx(24)
            setPadding(
                horizontalPadding,
                dpToPx(22),
                horizontalPadding,
                dpToPx(24)
            )
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dpToPx(12).toFloat()
            }
        }

        val titleView = TextView(activity).apply {
            text = "正在下载更新"
            setTextColor(Color.parseColor("#1F2329"))
            textSize = 18f
            gravity = Gravity.CENTER
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        }
        container.addView(
            titleView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )

        val percentView = TextView(activity).apply {
            text = "已下载0%"
            setTextColor(Color.parseColor("#2254F4"))
            textSize = 13f
            gravity = Gravity.CENTER
        }
        val progressTextParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dpToPx(28)
        }
        container.addView(percentView, progressTextParams)

        val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            progress = 0
            progressTintList = ColorStateList.valueOf(Color.parseColor("#2254F4"))
            progressBackgroundTintList = ColorStateList.valueOf(Color.parseColor("#E9ECF2"))
        }
        val progressParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dpToPx(16)
        ).apply {
            topMargin = dpToPx(10)
        }
        container.addView(bar, progressParams)

        dialog.setContentView(container)

        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.55f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val width = dpToPx(300)
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        try {
            dialog.show()
            progressDialog = dialog
            progressBar = bar
            progressText = percentView
        } catch (_: Exception) {
            // 弹窗显示失败时忽略。
        }
    }

    /**
     * 同步通知栏进度状态。
     */
    private fun updateNotificationProgress(completed: Int, total: Int) {
        notificationBuilder.setProgress(total, completed, false)
        val percent = calculatePercent(completed, total)
        notificationBuilder.setContentText("已下载$percent%")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (granted) {
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
            }
        } else {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
        }
    }

    /**
     * 更新弹窗进度条与文本。
     */
    private fun updateDialogProgress(completed: Int, total: Int) {
        val percent = calculatePercent(completed, total)
        progressBar?.progress = percent
        progressText?.text = "已下载${percent}%"
    }

    /**
     * 计算进度百分比，结果限制在 0 到 100 之间。
     */
    private fun calculatePercent(completed: Int, total: Int): Int {
        if (total <= 0) return 0
        return ((completed.toLong() * 100) / total.toLong())
            .coerceIn(0, 100)
            .toInt()
    }

    /**
     * 下载结束或失败后释放当前实例引用。
     */
    private fun clearActiveInstance() {
        if (activeInstance === this) {
            activeInstance = null
        }
    }

    /**
     * 初始化通知渠道并展示不确定的进度通知。
     */
    private fun setupNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "FileDownloader",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setSound(null, null)
                enableLights(false)
                enableVibration(false)
            }
            notificationManager.createNotificationChannel(channel)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (granted) {
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
            }
        } else {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
        }
    }

    private fun dismissDialog() {
        try {
            progressDialog?.dismiss()
        } catch (_: Exception) {
            // 忽略关闭弹窗时的异常。
        } finally {
            progressDialog = null
            progressBar = null
            progressText = null
        }
    }

    private fun startDownload(url: String, targetFile: File) {
        logger.logUpgradeBegin()
        taskId =
            NetworkBridge.getInstance().start2(
                url, targetFile.absolutePath,
                object : FileDownloadListener() {
                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) = Unit

                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        val message = handler.obtainMessage(
                            MSG_PROGRESS, soFarBytes, totalBytes
                        )
                        handler.sendMessage(message)
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        val message = handler.obtainMessage(
                            MSG_PROGRESS, soFarBytes, totalBytes
                        )
                        handler.sendMessage(message)
                    }

                    override fun completed(task: BaseDownloadTask) {
                        handler.sendEmptyMessage(MSG_SUCCESS)
                        logger.logDownloadSuccess()
                    }

                    override fun warn(task: BaseDownloadTask) {
                        logger.logDownloadWarn()
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        handler.sendEmptyMessage(MSG_ERROR)
                        logger.logDownloadFailed(e.message)
                    }
                })
    }

    private fun dpToPx(value: Int): Int {
        val density = mContext.resources.displayMetrics.density
        return (value * density + 0.5f).toInt()
    }

    companion object {
        private const val NOTIFICATION_ID = 100000
        private const val NOTIFICATION_CHANNEL_ID = "upgrade"
        private const val MSG_PROGRESS = 1
        private const val MSG_SUCCESS = 2
        private const val MSG_ERROR = 3

        private var activeState: Int = 0
        private const val activeValue: Int = 0xA

        private var activeInstance: UpgradeDownloader? = null
    }
}
