package com.huaban.android.extensions

import app.thread.MainThread
import com.facebook.imagepipeline.common.ResizeOptions
import com.huaban.android.common.Models.HBAvatar
import com.huaban.android.common.Models.HBFile
import com.huaban.android.common.Services.HBHostManager
import com.umeng.socialize.bean.SHARE_MEDIA
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs the call and hands the block, on the main thread, either the failure, or null and the
 * response; an answer other than 2xx counts as a failure too.
 */
fun <T> Call<T>.enqueueWithBlock(onCompletion: (Throwable?, Response<T>?) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val error = if (response.isSuccessful) null else retrofit2.HttpException(response)
            MainThread.post { onCompletion(error, response) }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            MainThread.post { onCompletion(t, null) }
        }
    })
}

@JvmName("enqueueCallWithBlock")
fun <T> enqueueWithBlock(call: Call<T>, block: (Throwable?, Response<T>?) -> Unit) = call.enqueueWithBlock(block)

/**
 * A mainland mobile number: 11 digits from 1.
 */
fun String.isPhoneNumber(): Boolean = matches(Regex("^1\\d{10}$"))

/**
 * The name under which the API knows a sign-in platform.
 */
fun SHARE_MEDIA.platformUmengNameToHuabanName(): String = when (this) {
    SHARE_MEDIA.SINA -> "weibo"
    SHARE_MEDIA.QQ -> "qzone"
    SHARE_MEDIA.WEIXIN -> "weixin"
    SHARE_MEDIA.DOUBAN -> "douban"
    else -> throw IllegalArgumentException("No sign-in platform for $this")
}

private const val SMALL_WIDTH = 192

/**
 * The image server's 192-pixel-wide copy of the file.
 */
fun HBFile.smallUrl(): String = "${HBHostManager.HB_IMAGE_HOST_FULL}/$key" + "_fw$SMALL_WIDTH"

fun HBFile.smallResizeOptions(): ResizeOptions = getResizeOption(SMALL_WIDTH,
        if (width > 0) SMALL_WIDTH * height / width else SMALL_WIDTH)

fun getResizeOption(width: Int, height: Int): ResizeOptions = ResizeOptions(width, maxOf(height, 1))

// The same copies as the feeds' image extensions name: "<key>_sq<side>" cropped square.
private const val NORMAL_WIDTH = 320
private const val AVATAR_SMALL = 75
private const val AVATAR_NORMAL = 150

fun HBFile.squareNormalUrl(): String = "${HBHostManager.HB_IMAGE_HOST_FULL}/$key" + "_sq$NORMAL_WIDTH"

fun HBFile.normalResizeOptions(): ResizeOptions = getResizeOption(NORMAL_WIDTH,
        if (width > 0) NORMAL_WIDTH * height / width else NORMAL_WIDTH)

fun HBAvatar.avatarSmallUrl(): String = "${HBHostManager.HB_IMAGE_HOST_FULL}/$key" + "_sq$AVATAR_SMALL"

fun HBAvatar.avatarNormalUrl(): String = "${HBHostManager.HB_IMAGE_HOST_FULL}/$key" + "_sq$AVATAR_NORMAL"

fun HBAvatar.smallResizeOptions(): ResizeOptions = getResizeOption(AVATAR_SMALL, AVATAR_SMALL)

fun HBAvatar.normalResizeOptions(): ResizeOptions = getResizeOption(AVATAR_NORMAL, AVATAR_NORMAL)

/** The small avatar of a user, none for a user without one. */
@JvmName("avatarSmallUrlOf")
fun avatarSmallUrl(avatar: HBAvatar?): String? = avatar?.avatarSmallUrl()

@JvmName("smallResizeOptionsOf")
fun smallResizeOptions(avatar: HBAvatar?): ResizeOptions? = avatar?.smallResizeOptions()
