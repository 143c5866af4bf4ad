package com.ixsatix.share

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.share.MediaUriUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.shadowinterface.model.Image
import com.ixsatix.share.model.ShareLinkModel
import com.ixsatix.share.platform.qq.QQPlatform
import com.ixsatix.share.platform.wechat.WechatPlatform
import com.ixsatix.share.platform.weibo.WeiBoPlatform
import listener.ShareCallback
import java.io.File

/**
 * Entry of the share calls of the app: platform shares go through share.ShareHelper and
 * ShareManager; shares to a given app's activity go by an explicit SEND intent.
 */
object ShareHelper {
    @JvmField val WECHAT: String = WechatPlatform.SHARE_FRIEND
    @JvmField val WECHAT_MOMENTS: String = WechatPlatform.SHARE_MOMENT
    @JvmField val QQ: String = QQPlatform.SHARE_QQ
    @JvmField val QZONE: String = QQPlatform.SHARE_ZONE
    @JvmField val WEIBO: String = WeiBoPlatform.SHARE

    private fun helper(activity: Activity, callback: ShareCallback?) =
        share.ShareHelper(activity).apply { this.callback = callback }

    private fun source(path: String) =
        if (ImageUtils2.isRemotePath(path)) share.ShareHelper.IMAGE_SOURCE_NET else share.ShareHelper.IMAGE_SOURCE_LOCAL

    @JvmStatic
    fun shareImage(activity: Activity, imagePath: String, platform: String, callback: ShareCallback?) {
        helper(activity, callback).apply { setImageSource(imagePath, source(imagePath)) }.shareImage(platform)
    }

    @JvmStatic
    fun shareEmoji(activity: Activity, gifPath: String, platform: String, callback: ShareCallback?) {
        helper(activity, callback).apply { setImageSource(gifPath, source(gifPath)) }.shareEmoji(platform)
    }

    @JvmStatic
    fun shareLink(activity: Activity, model: ShareLinkModel, platform: String) {
        helper(activity, null).apply {
            setShareInfo(model.title, model.imgUrl, model.content, model.url, source(model.imgUrl ?: ""))
        }.shareWebPage(platform)
    }

    @JvmStatic
    fun shareMiniProgram(
        activity: Activity, userName: String, title: String, url: String, path: String,
        summary: String, imageUrl: String, miniprogramType: Int
    ) {
        helper(activity, null).shareMiniProgram(userName, title, url, path, summary, imageUrl, miniprogramType)
    }

    @JvmStatic
    fun shareVideo(context: Context, videoPath: String, text: String, packageName: String, className: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "video/*"
        intent.putExtra(Intent.EXTRA_STREAM, MediaUriUtils.getShareUri(context, File(videoPath), packageName))
        send(context, intent, text, packageName, className)
    }

    @JvmStatic
    fun shareImages(context: Context, images: List<Image>, text: String, packageName: String, className: String) {
        val uris = ArrayList<Uri>()
        for (image in images) {
            MediaUriUtils.getShareUri(context, File(image.localPath), packageName)?.let { uris.add(it) }
        }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "image/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        send(context, intent, text, packageName, className)
    }

    private fun send(context: Context, intent: Intent, text: String, packageName: String, className: String) {
        if (text.isNotEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }
        intent.component = ComponentName(packageName, className)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
