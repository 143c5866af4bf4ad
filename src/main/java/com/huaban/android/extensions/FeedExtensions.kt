package com.huaban.android.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.huaban.android.R
import com.huaban.android.common.Models.Enums.BoardPrivateType
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBFile
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Models.HBVersion
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.vendors.PreferenceUtil
import com.ixsatix.foundations.framework.permissions.removeRequestPermissionHint
import com.ixsatix.foundations.framework.permissions.showPermissionHint
import me.yokeyword.fragmentation.SupportFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.Executors

// The image server's copies of a file: "<key>_fw<width>" is scaled to that width (the square copies
// and the avatars' are in DataExtensions); the bare key is the original (a GIF keeps its frames only there).
private const val MIDDLE_WIDTH = 480
private const val LARGE_WIDTH = 960

private fun imageUrl(key: String?, suffix: String) = "${HBHostManager.HB_IMAGE_HOST_FULL}/$key$suffix"

fun HBFile.middleUrl(): String = imageUrl(key, "_fw$MIDDLE_WIDTH")

/** The original of an animated GIF, else the large copy. */
fun HBFile.largeOrAnimateUrl(): String = if (isGif()) imageUrl(key, "") else imageUrl(key, "_fw$LARGE_WIDTH")

/** Width over height; 1 when the size is unknown. */
fun HBFile.getRatio(): Float = if (width > 0 && height > 0) width.toFloat() / height else 1f

fun HBFile.isGif(): Boolean = type?.contains("gif", ignoreCase = true) == true

fun HBPin.isGif(): Boolean = file?.isGif() == true

@JvmName("isGifPin")
fun isGif(pin: HBPin): Boolean = pin.isGif()

/** A video pin carries its video's length. */
fun HBPin.isVideo(): Boolean = extra?.videoLength != null

@JvmName("isVideoPin")
fun isVideo(pin: HBPin): Boolean = pin.isVideo()

/** The board's cover pin's image, else its first pin's. */
fun HBBoard.getCoverFile(): HBFile? = cover?.file ?: pins?.firstOrNull()?.file

fun HBBoard.isFollowByCurrentUser(): Boolean = isFollowing || following

fun HBBoard.setIsFollowingByCurrentUser(isFollowing: Boolean) {
    setIsFollowing(isFollowing)
    setFollowing(isFollowing)
}

/** A board the server marks abnormal is left out of lists. */
fun HBBoard.needsHiding(): Boolean = boardPrivateType == BoardPrivateType.BoardTypeAbnormal

/** The offset from which the next page of a user list goes on. */
val HBUser.pageOffset: Long
    get() = seq

/** An empty page ends a list. */
fun <T> List<T>.hasNoMoreData(): Boolean = isEmpty()

/** A page shorter than the limit asked for ends a list. */
fun <T> hasNoMoreData(page: List<T>, limit: Int): Boolean = page.size < limit

/**
 * How long ago a time (in seconds since 1970, as the API gives it) was: just now, minutes, hours,
 * days, else the date.
 */
fun Long.calTimeIntervalToNow(context: Context?): String {
    val seconds = System.currentTimeMillis() / 1000 - this
    return when {
        seconds < 60 -> "刚刚"
        seconds < 3600 -> "${seconds / 60}分钟前"
        seconds < 86400 -> "${seconds / 3600}小时前"
        seconds < 86400 * 30 -> "${seconds / 86400}天前"
        else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this * 1000))
    }
}

@JvmName("calTimeIntervalFromNow")
fun calTimeIntervalToNow(time: Long, context: Context?): String = time.calTimeIntervalToNow(context)

/** A chat message's time (in seconds since 1970): its hour today, else its date and hour. */
fun chatTimestampToDateString(time: Long): String {
    val date = Date(time * 1000)
    val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
    val pattern = if (SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date) == today) "HH:mm" else "yyyy-MM-dd HH:mm"
    return SimpleDateFormat(pattern, Locale.CHINA).format(date)
}

/** A video's length in seconds as m:ss. */
fun Long.toVideoLegnth(): String = String.format(Locale.US, "%d:%02d", this / 60, this % 60)

/** A light, random placeholder colour. */
fun getRandomColor(): Int {
    val random = Random()
    return Color.rgb(200 + random.nextInt(56), 200 + random.nextInt(56), 200 + random.nextInt(56))
}

/** Whether the version (dot-separated numbers) is later than the current one. */
fun isNewVersion(version: HBVersion, currentVersion: String?): Boolean {
    val latest = version.version?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: return false
    val current = currentVersion?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: return true
    for (i in 0 until maxOf(latest.size, current.size)) {
        val difference = latest.getOrElse(i) { 0 } - current.getOrElse(i) { 0 }
        if (difference != 0) return difference > 0
    }
    return false
}

/** Whether the user asked not to be told of this version again. */
fun inNoLongNotify(version: HBVersion, context: Context): Boolean =
        PreferenceUtil(context).getString(PreferenceUtil.KEY_APK_DOWNLOAD_NO_LONGER_NOTIFY) == version.version

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private val background by lazy { Executors.newSingleThreadExecutor() }

fun runDelayed(delayMillis: Long, block: () -> Unit) {
    mainHandler.postDelayed(block, delayMillis)
}

/** Runs the block on a background thread; what it throws is dropped. */
fun runAsync(block: () -> Unit) {
    background.execute { runCatching(block) }
}

/** Shows the fragment as the first page of the container of this fragment's layout. */
fun SupportFragment.embedFragment(containerId: Int, fragment: SupportFragment) = loadRootFragment(containerId, fragment)

@JvmName("embedFragmentIn")
fun embedFragment(parent: SupportFragment, containerId: Int, fragment: SupportFragment) = parent.embedFragment(containerId, fragment)

fun SimpleDraweeView.roundAsCircle() {
    hierarchy.roundingParams = RoundingParams.asCircle()
}

/** The top hint saying why a permission is asked. */
fun showRequestPermissionTopHint(activity: Activity?, content: Int) = activity.showPermissionHint(content)

fun dismissRequestPermissionTopHint(activity: Activity?) = removeRequestPermissionHint(activity)

/**
 * Saves the pin's image (its original for a GIF) into the device's pictures, in the background,
 * and says how it went.
 */
fun downloadImage(activity: Activity, pin: HBPin?) {
    val file = pin?.file ?: return
    val url = file.largeOrAnimateUrl()
    runAsync {
        val saved = runCatching {
            val folder = java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES), "huaban")
            folder.mkdirs()
            val target = java.io.File(folder, "${pin.pinId}.${if (file.isGif()) "gif" else "jpg"}")
            java.net.URL(url).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
            activity.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    android.net.Uri.fromFile(target)))
        }.isSuccess
        mainHandler.post {
            android.widget.Toast.makeText(activity, if (saved) "图片已保存" else "图片保存失败", android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}

/** Fades the view out (fadeIn false) or in. */
fun android.view.View.hide(fadeIn: Boolean) = hide(this, fadeIn, null)

/** An explore's cover at the small width (as HBFile.smallUrl). */
fun com.huaban.android.common.Models.HBCover.smallUrl(): String = imageUrl(key, "_fw192")

fun com.huaban.android.common.Models.HBCover.smallResizeOptions(): ResizeOptions =
        getResizeOption(192, if (width > 0) 192 * height / width else 192)

/** The copy a full-screen viewer shows (the large one, or the animated original). */
fun HBFile.browsingUrl(): String = largeOrAnimateUrl()

@JvmName("downloadPinImage")
fun Activity.downloadImage(pin: HBPin?) = downloadImage(this, pin)

/** Downloads the version's APK and hands it to the installer. */
fun Activity.downloadAPK(version: HBVersion?) = com.huaban.android.util.UpdateUtil.downloadApk(this, version?.url, version?.md5)

@JvmName("showRequestPermissionTopHintOn")
fun Activity.showRequestPermissionTopHint(content: Int) = showRequestPermissionTopHint(this, content)

@JvmName("dismissRequestPermissionTopHintOn")
fun Activity.dismissRequestPermissionTopHint() = dismissRequestPermissionTopHint(this)
