/*
 * Gathers small helpers for the clip editor: view slide animations, assertions that throw only in
 * debug builds, conversion between milliseconds and thumbnail frame counts, MD5-based cache names
 * for URL strings, snapping a play position to nearby checkpoints, angle normalization, and
 * exporting image-box elements to bitmap files on the IO dispatcher. Most helpers stand alone.
 * findNearestCheckpoint builds its snapping window with frameToDurationMs. saveClipBitmap uses
 * checkDebugCondition to require a transformed stroke before exporting.
 */
package com.ixsatix.video.clip.edit

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.annotation.StringRes
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.module.common.dialog.HLGAlertDialog
import com.ixsatix.module.ttxs.imageedit.bean.RiskMaterialBean
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.ElementVersionUtils
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.coat.hasTransformedStroke
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.model.CheckpointMinOffset
import com.ixsatix.video.clip.edit.model.extension.imageClippedPath
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.clip.edit.service.ElementBitmapExporter
import com.ixsatix.video.clip.edit.service.ThumbService
import com.ixsatix.xplayer.XAffineTransform
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.ixsatix.video.clip.edit.model.DebugConfig
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * view 从底部滑入显示的动画
 *
 * @param duration 动画时间长度，默认 250
 * @param listener 动画监听
 */
fun View.animateShowView(duration: Long = 250, listener: Animation.AnimationListener? = null) {
    // Runs only when the view is not already visible, so repeated calls don't restart the slide.
    // The start offset is the view's height, so a view with no layout yet (height 0) appears
    // without moving.
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
        val animation = TranslateAnimation(
            0f,
            0f,
            this.height.toFloat(),
            0f
        )
        if (listener != null) animation.setAnimationListener(listener)
        animation.duration = duration
        startAnimation(animation)
    }
}

fun View.animateHideView(duration: Long = 200, listener: Animation.AnimationListener? = null) {
    if (this.visibility == View.VISIBLE) {
        // The view is set to GONE at once, before the animation starts. The animation moves it
        // down by its own height.
        this.visibility = View.GONE
        val animation = TranslateAnimation(
            0f,
            0f,
            0f,
            this.height.toFloat()
        )
        // The wrapper forwards each callback to the optional listener and tolerates a null
        // listener.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                listener?.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animation?) {
                listener?.onAnimationEnd(animation)
            }

            override fun onAnimationRepeat(animation: Animation?) {
                listener?.onAnimationRepeat(animation)
            }

        })
        animation.duration = duration
        startAnimation(animation)
    }
}

/**
 * 仅在调试模式下 抛异常
 */
fun Any.failIfDebug(message: String) {
    // In release builds this returns without doing anything.
    if (EnvironmentManager.getInstance().isDebug()) {
        throw RuntimeException(message)
    }
}

/**
 * 仅在调试模式下，条件判断，不满足则抛异常
 */
fun Any.checkDebugCondition(expectToMeet: Boolean, failMessage: String = "") {
    if (!expectToMeet && EnvironmentManager.getInstance().isDebug()) {
        throw RuntimeException(failMessage)
    }
}

/**
 *
 * 转换毫秒数到帧数
 *
 * [contentDuration] 时间长度
 * [frameRateProvider] 输出帧数的 拍帧频率（以 每帧/2s 做单位）
 * [scale] 在拍帧频率的基础上进行缩放操作
 */
fun durationToFrameCount(
    contentDuration: Long,
    scale: Float = 1f,
    frameRateProvider: Int = ThumbService.thumbSize
): Int =
    (contentDuration / (2000f) * frameRateProvider * scale).roundToInt()


/**
 *
 * 转换帧数到毫秒数
 *
 * [frameCount] 帧数
 * [frameRateProvider] 输出时长的 拍帧频率（以 每帧/2s 做单位）
 * [scale] 在拍帧频率的基础上进行缩放操作
 */
fun frameToDurationMs(
    frameCount: Int,
    scale: Float = 1f,
    frameRateProvider: Int = ThumbService.thumbSize
): Long = (frameCount / frameRateProvider.toFloat() * 2000f / scale).roundToLong()

/**
 * 根据url获取url的hash值，并得到Config.getMaterialsDir()下对应的File
 */
fun String.cacheFileFor(): File {
    // The file name is the MD5 hex of the whole string, with no extension.
    return File(Config.getMaterialsDir(), this.md5Hex())
}

/**
 * MD5
 */
fun String.md5Hex(): String {
    val newConstructedString = this
    val messageDigest = MessageDigest.getInstance("MD5")
    val messageDigestValue = messageDigest.digest(newConstructedString.toByteArray())
    // Signum 1 makes the 16-byte digest non-negative. toString(16) drops leading zeros, so
    // padStart restores the fixed 32 hex characters.
    val messageDigestStringBuilder = BigInteger(1, messageDigestValue).toString(16)
    return messageDigestStringBuilder.padStart(32, '0')
}

/**
 * 根据url获取url的hash串, 并加上原文件名的扩展名
 */
fun String.cacheKeyWithExtension(): String {
    // For "a/b.png" this gives the hash followed by ".png". A string with no dot gives the hash
    // followed by a bare ".".
    return "${this.md5Hex()}.${this.removeDots()}"
}

/**
 * 取最后一个点之后的扩展名，没有点时为空串
 */
fun String.removeDots(): String {
    return this.substringAfterLast('.', "")
}

/**
 * 获取url的基础名(xxx.png、xxx.mp4等), 如 http://host.example/path/to/image.png -> image
 */
fun String.baseName(): String {
    // With no slash, lastSlashIndex is -1 and the whole string is used. "path/image.tar.gz" yields
    // "image", because the cut is at the first dot.
    val lastSlashIndex = lastIndexOf("/")
    val fileName = substring(lastSlashIndex + 1)
    val firstDotIndex = fileName.indexOf(".")
    if (firstDotIndex == -1) {
        return ""
    }
    return fileName.substring(0, firstDotIndex)
}

/**
 * 按压效果
 */
fun View.performHaptic(alternate: Boolean = false) {
    // CLOCK_TICK is the default. alternate switches to LONG_PRESS. Both variants ignore the global
    // haptic setting.
    if (!alternate) {
        performHapticFeedback(
            HapticFeedbackConstants.CLOCK_TICK,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )
    } else {
        performHapticFeedback(
            HapticFeedbackConstants.LONG_PRESS,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
        )
    }
}

/**
 * 从一组帧列表查询最靠近的帧位置(不超过偏移值)
 *
 * [preCheckpoint] 上一次的帧位置
 * [currentPosition] 当前帧所在位置
 * [currentFPS] 拍帧频率
 */
fun List<Long>.findNearestCheckpoint(
    preCheckpoint: Long,
    currentPosition: Long,
    currentFPS: Float
): Long? {
    // This is the snapping half-window in milliseconds. currentFPS is passed as the scale
    // argument, so a higher value shrinks the window.
    val minOffset = frameToDurationMs(CheckpointMinOffset, currentFPS)
    var nearestCheckpoint = preCheckpoint

    // The previous checkpoint stays a candidate only while it is within the window. Otherwise
    // Long.MAX_VALUE marks that there is no candidate yet.
    if ((preCheckpoint - currentPosition).absoluteValue > minOffset)
        nearestCheckpoint = Long.MAX_VALUE

    // The strictly closest checkpoint wins, and on a tie the earlier candidate is kept. Example:
    // position 1000, window 100, previous 1050, list [960, 1080]. The previous checkpoint is 50
    // away, 960 is 40 away and 1080 is 80 away, so the result is 960.
    this.filter { (it - currentPosition).absoluteValue <= minOffset }.forEach {
        if ((nearestCheckpoint - currentPosition).absoluteValue > (it - currentPosition).absoluteValue)
            nearestCheckpoint = it
    }

    // Null means neither the previous checkpoint nor any listed one lies within the window.
    return if (nearestCheckpoint == Long.MAX_VALUE) null else nearestCheckpoint
}

/**
 * 限制角度在 [-180.0f, 180.0f]
 */
fun normalizeAngle(angle: Float): Float {
    // Each recursion step shifts by 360 until the angle is in range. For example, 540 becomes 180
    // and -190 becomes 170. Both ends, -180 and 180, are returned unchanged.
    if (angle in -180.0f..180.0f) return angle
    return if (angle < -180.0f)
        normalizeAngle(angle + 360.0f)
    else
        normalizeAngle(angle - 360.0f)
}

/**
 * 得到一个数组中非涉敏的id
 */
fun RiskMaterialBean.getNonRiskMaterialIds(): List<Long> {
    // The excluded riskType depends on whether the user is an org user. Materials with any other
    // riskType keep their ids, in list order.
    val riskType = if (isOrgUser()) {
        10
    } else {
        99
    }
    val productMaterialIds = productMaterials
        .filter { it.riskType != riskType }
        .map { it.id }
    return productMaterialIds
}

fun isOrgUser(): Boolean = ShadowManager.getUserBridge().isOrg()

/** The mock mode of the editor (a debug switch): nothing is uploaded then. */
fun isUseMock(): Boolean = DebugConfig.enableMock

fun isOrgGuestUser(): Boolean = ShadowManager.getUserBridge().isOrgGuest()

/**
 * 指定clip是否由老版本生成：channelId 为 32 时版本需在 6.0.0-9.0.0 之间，其他情况均视为老版本
 * @receiver WorksModel
 * @return Boolean
 */
fun WorksModel.isLegacyClipVersion(): Boolean {
    // Null content counts as not legacy.
    this.content ?: return false
    val clip = ClipModel.createFromJson(this.content ?: "")
    // On channel 32, the version counts as legacy only if it is between 6.0.0 and 9.0.0, both ends
    // included. On every other channel the clip is always legacy.
    val isChannelModelLegacyVersion = if (this.channelId == 32) {
        ElementVersionUtils.compareTo(clip.version, "9.0.0") <= 0
                && ElementVersionUtils.compareTo(
            clip.version,
            "6.0.0"
        ) >= 0
    } else true
    return isChannelModelLegacyVersion
}

fun ElementTransform.copyToXAffine(xAffineTransform: XAffineTransform) {
    // Copies the six affine coefficients. copyFromXAffine below copies in the opposite direction.
    xAffineTransform.a = this.a
    xAffineTransform.b = this.b
    xAffineTransform.c = this.c
    xAffineTransform.d = this.d
    xAffineTransform.tx = this.tx
    xAffineTransform.ty = this.ty
}

fun XAffineTransform.copyFromXAffine(elementTransform: ElementTransform) {
    elementTransform.a = (this.a)
    elementTransform.b = (this.b)
    elementTransform.c = (this.c)
    elementTransform.d = (this.d)
    elementTransform.tx = (this.tx)
    elementTransform.ty = (this.ty)
}

fun <E> MutableList<E>.clearSafely() {
    // An exception thrown by clear, for example from a list that doesn't support removal, is
    // printed rather than propagated.
    try {
        this.clear()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

suspend fun ImageBoxElementModel.saveClipBitmap(): Unit = withContext(Dispatchers.IO) {
    val needSaveClipPath = this@saveClipBitmap.hasTransformedStroke()
    // In release builds a missing transformed stroke does not stop the export.
    checkDebugCondition(needSaveClipPath, "调用saveClipBitmap需要判断isNeedSaveClipPath")
    // These are reciprocal absolute image scales. For example, scaleX -0.5 gives 2, and a zero
    // scale gives Infinity.
    val scaleX = abs(1 / this@saveClipBitmap.imageTransform.scaleX)
    val scaleY = abs(1 / this@saveClipBitmap.imageTransform.scaleY)
    // The export works on a clone, so the receiver's url, scale and cache flag stay unchanged. The
    // clone's url is resolved to a local path before rendering.
    val element = this@saveClipBitmap.clone().also {
        it.url = DownloadService.resolveLocalPath(it.url)
        it.onParentScale(scaleX, scaleY)
        it.disabledCache = true
    }
    // Returns silently if the export yields no bitmap or the receiver has no url. The output path
    // is derived from the receiver's url and uuid.
    val clipBitmap =
        ElementBitmapExporter.exportElementBitmap(element) ?: return@withContext
    val url = this@saveClipBitmap.url ?: return@withContext
    FileUtils.saveBitmap(
        clipBitmap,
        url.imageClippedPath(this@saveClipBitmap.uuid.toString())
    )
}

fun RectF.fitRectToRect(targetRect: RectF): RectF {
    val paddedRect = Matrix()
    val newRect = RectF(this)
    // CENTER keeps the aspect ratio and centers the result. For example, 0,0,100,50 fitted into
    // 0,0,200,200 becomes 0,50,200,150.
    paddedRect.setRectToRect(this, targetRect, Matrix.ScaleToFit.CENTER)
    paddedRect.mapRect(newRect)
    return newRect
}

/**
 * 自定义弹框
 * @param title Int 标题
 * @param message Int 提文本内容
 * @param confirmText Int 确定事件文字
 * @param confirmListener  确定事件
 * @param cancelText Int 取消事件文字
 * @param cancelListener  取消事件
 */
fun Context.showAlertDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes confirmText: Int,
    confirmListener: HLGAlertDialog.ButtonClickListener?,
    @StringRes cancelText: Int = R.string.cancel,
    cancelListener: HLGAlertDialog.ButtonClickListener? = null
) {
    // The cancel text defaults to R.string.cancel and has no listener unless one is given.
    HLGAlertDialog(this).setTitleText(getString(title))
        .setContentText(getString(message))
        .setCancelText(getString(cancelText))
        .setConfirmText(getString(confirmText))
        .setCancelClickListener(cancelListener).setConfirmClickListener(confirmListener).show()
}

/**
 * This is the same export as saveClipBitmap, but without the stroke check, and it writes to the
 * given path. The same path is returned even when the export yields null and nothing is written.
 */
suspend fun ImageBoxElementModel.saveImageBoxElement(string: String): String =
    withContext(Dispatchers.IO) {
        val scaleX = abs(1 / this@saveImageBoxElement.imageTransform.scaleX)
        val scaleY = abs(1 / this@saveImageBoxElement.imageTransform.scaleY)
        val element = this@saveImageBoxElement.clone().also {
            it.url = DownloadService.resolveLocalPath(it.url)
            it.onParentScale(scaleX, scaleY)
            it.disabledCache = true
        }
        val clipBitmap =
            ElementBitmapExporter.exportElementBitmap(element) ?: return@withContext string
        FileUtils.saveBitmap(
            clipBitmap,
            string
        )
        return@withContext string
    }

suspend fun View.awaitViewRect(): Rect = suspendCoroutine { continuation ->
    post {
        continuation.resume(viewBounds())
    }
}

/**
 * These bounds are in the view's own coordinates, with origin 0,0, not its position on screen.
 */
fun View.viewBounds(): Rect = Rect(0, 0, this.width, this.height)
