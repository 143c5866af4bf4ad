package app.share.gnb

import android.content.Intent
import android.net.Uri
import app.activity.TopActivityManager
import app.common.toast.ToastUtils
import app.share.MediaUriUtils
import app.thread.MainThread
import app.bridge3.ShareBridge
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.foundations.sdk.core.PackageUtils
import com.ixsatix.gnb.models.GNBShareEmojiParamsModel
import com.ixsatix.gnb.models.GNBShareImageParamsModel
import com.ixsatix.gnb.models.GNBShareToSystemParamsModel
import com.ixsatix.gnb.models.GNBShareVideoParamsModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.shadowinterface.model.Image
import com.ixsatix.share.R
import com.ixsatix.share.ShareHelper
import com.ixsatix.share.ShareManager
import com.ixsatix.share.content.ShareContentImage
import com.ixsatix.share.model.ShareLinkModel
import com.ixsatix.share.platform.douyin.DouyinPlaform
import systemshare.ShareDispatcher
import listener.ShareCallback
import callback.ShareListener
import app.reply.BridgeReply
import java.io.File

private typealias ResultCallback = (BridgeReply?) -> Unit

/**
 * 分享平台代理
 * - 接受主应用的请求，然后交付分享模块实现分享
 */
class GNBShareBridge : ShareBridge {

	override fun shareVideo(params: GNBShareVideoParamsModel, callback: ResultCallback) {
		// Work is posted to the main thread because every branch may show toasts or start
		// activities. The reply is sent from there, or later from a share listener.
		MainThread.post { shareVideoSync(callback, params) }
	}

	override fun shareEmoji(params: GNBShareEmojiParamsModel, callback: ResultCallback) {
		MainThread.post { shareEmojiSync(callback, params) }
	}

	override fun shareImage(params: GNBShareImageParamsModel, callback: ResultCallback) {
		MainThread.post { shareImageSync(callback, params) }
	}

	override fun shareToSystem(params: GNBShareToSystemParamsModel, callback: ResultCallback) {
		MainThread.post { shareToSystemSync(params, callback, this) }
	}

	override fun shareLink(shareType: Number, title: String, summary: String, path: String, imgUrl: String, link: String, callback: ResultCallback) {
		MainThread.post { shareMiniProgramSync(callback, title, link, path, summary, imgUrl) }
	}

	override fun shareMiniProgram(shareType: Number, title: String, summary: String, url: String, imgUrl: String, callback: ResultCallback) {
		MainThread.post { shareLinkSync(callback, shareType, url, imgUrl, summary, title) }
	}

	/**
	 * 分享单个或多个文件
	 */
	private fun shareFiles(paths: List<String>, remotePath: Boolean, callback: ResultCallback) {
		// There must be a live top activity and at least one path, or the caller gets an error
		// reply and nothing is shared.
		val context = TopActivityManager.instance.getTopAliveActivity()
		if (null == context) {
			callback.invoke(BridgeReply("context is null"))
			return
		}
		if (paths.isEmpty()) {
			callback.invoke(BridgeReply("paths is empty"))
			return
		}

		try {
			val path = paths[0]
			val dispatcher = ShareDispatcher()
			// A remote path shares only the first entry, with empty text. Every other path in the
			// list is ignored.
			if (remotePath || ImageUtils2.isRemotePath(path)) {
				dispatcher.shareSingleWithText(context, path, "")
			} else {
				if (paths.size > 1) {
					val uris = ArrayList<Uri>()
					for (item in paths) {
						// A path that yields no share Uri is dropped without an error. For
						// example, 3 paths with 1 unresolved share 2 Uris, and all 3 unresolved
						// still call shareMultiple with an empty list.
						MediaUriUtils.getShareUri(context, File(item), "")?.let {
							uris.add(it)
						}
					}
					dispatcher.shareMultiple(context, uris, "")
				} else {
					dispatcher.shareSingle(context, path)
				}
			}
			// A null reply means the share was handed to the system, not that the user finished
			// sharing.
			callback.invoke(null)
		} catch (e: Exception) {
			callback.invoke(BridgeReply(e.message ?: "分享失败"))
		}
	}

	/**
	 * Turns emoji share outcomes into a single reply. A failure shows a toast and replies with the
	 * error text, or a default text when it is null. A cancel replies as an error without a toast.
	 */
	private class EmojiShareCallback(private val callback: ResultCallback): ShareCallback {

		override fun onComplete(text: String?) {
			callback.invoke(null)
		}

		override fun onError(errText: String?) {
			ToastUtils.showResToast(R.string.main_share_emoji_failed)
			callback.invoke(BridgeReply(errText ?: "分享表情失败"))
		}

		override fun onCancel(text: String?) {
			callback.invoke(BridgeReply("用户取消分享"))
		}
	}

	/**
	 * Turns the listener outcome into a reply. Known error codes get their own message, any other
	 * code falls back to the generic failure text, and the message is both toasted and sent back.
	 */
	private class DouyinShareCallback(private val callback: ResultCallback): ShareListener {

		override fun onSuccess() {
			callback.invoke(null)
		}

		override fun onError(errorCode: Int) {
			val errMsg = when (errorCode) {
				6 -> "未安装应用"
				5 -> "不支持平台或类型"
				10 -> "素材格式或尺寸不满足抖音要求"
				else -> "分享失败"
			}

			ToastUtils.showText(errMsg)
			callback.invoke(BridgeReply(errMsg))
		}

		override fun onCancel() {
			callback.invoke(BridgeReply("用户取消分享"))
		}
	}

	companion object {

		/**
		 * 分享视频
		 */
		private fun shareVideoSync(callback: ResultCallback, params: GNBShareVideoParamsModel) {
			val context = TopActivityManager.instance.getTopAliveActivity()
			if (null == context) {
				callback.invoke(BridgeReply("context is null"))
				return
			}
			// A missing shareType is treated as 1, the com.tencent.mm branch.
			val shareType = params.shareType?.toInt() ?: 1
			val videoPath = params.videoPath
			if (videoPath.isNullOrEmpty()) {
				callback.invoke(BridgeReply("videoPath is empty"))
				return
			}
			// The file is checked before any install check, so a missing file is reported even
			// when the target app is absent.
			if (!File(videoPath).exists()) {
				callback.invoke(BridgeReply("视频文件不存在"))
				return
			}

			try {
				// Each branch first checks that its package is installed. If not, it toasts and
				// replies with an error. A null reply only means the intent was dispatched.
				when (shareType) {
					1 -> {
						if (!PackageUtils.isAppInstalled(context, "com.tencent.mm")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("微信未安装"))
							return
						}

						ShareHelper.shareVideo(context, videoPath, "", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
						callback.invoke(null)
						return
					}
					2 -> {
						if (!PackageUtils.isAppInstalled(context, "com.tencent.mm")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("微信未安装"))
							return
						}
						// Type 2 only launches the app. The video is not passed to it.
						val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
						intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						context.startActivity(intent)
						callback.invoke(null)
						return
					}
					3 -> {
						if (!PackageUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("QQ未安装"))
							return
						}

						ShareHelper.shareVideo(context, videoPath, "", "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
						callback.invoke(null)
						return
					}
					5 -> {
						if (!PackageUtils.isAppInstalled(context, "com.sina.weibo")) {
							ToastUtils.showText("请安装微博")
							callback.invoke(BridgeReply("微博未安装"))
							return
						}

						ShareHelper.shareVideo(context, videoPath, context.getString(R.string.share_video_weibo_text), "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity")
						callback.invoke(null)
						return
					}
					6 -> {
						if (!PackageUtils.isAppInstalled(context, "com.alibaba.android.rimet")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("钉钉未安装"))
							return
						}

						ShareHelper.shareVideo(context, videoPath, "", "com.alibaba.android.rimet", "com.alibaba.android.rimet.biz.BokuiActivity")
						callback.invoke(null)
						return
					}
					7 -> {
						if (!PackageUtils.isAppInstalled(context, "com.ss.android.ugc.aweme")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("抖音未安装"))
							return
						}

						ShareHelper.shareVideo(context, videoPath, "", "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity")
						callback.invoke(null)
					}
					8 -> {
						// 仅打开小红书发布页
						if (!PackageUtils.isAppInstalled(context, "com.xingin.xhs")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("小红书未安装"))
							return
						}

						// This only opens the publish page. The video path is not handed over.
						val intent = Intent(Intent.ACTION_VIEW)
						intent.data = Uri.parse("xhsdiscover://post")
						context.startActivity(intent)
						callback.invoke(null)
						return
					}
					else -> {
						// Unsupported types reply with the number in the message, for example "9
						// 暂不支持".
						callback.invoke(BridgeReply("$shareType 暂不支持"))
						return
					}
				}
			} catch (e: Exception) {
				callback.invoke(BridgeReply(e.message ?: "分享失败"))
			}
		}

		/**
		 * 分享表情
		 */
		private fun shareEmojiSync(callback: ResultCallback, params: GNBShareEmojiParamsModel) {
			val context = TopActivityManager.instance.getTopAliveActivity()
			if (null == context) {
				callback.invoke(BridgeReply("context is null"))
				return
			}
			val gifPath = params.gifPath
			if (gifPath.isNullOrEmpty()) {
				callback.invoke(BridgeReply("gifPath is empty"))
				return
			}
			if (!File(gifPath).exists()) {
				ToastUtils.showResToast(R.string.main_share_save_not_found_path)
				callback.invoke(BridgeReply("文件不存在"))
				return
			}

			try {
				// The result is reported by EmojiShareCallback. The catch only covers exceptions
				// thrown synchronously by this call.
				ShareHelper.shareEmoji(context, gifPath, ShareHelper.WECHAT, EmojiShareCallback(callback))
			} catch (e: Exception) {
				callback.invoke(BridgeReply(e.message ?: "分享失败"))
			}
		}

		/**
		 * 分享图片
		 */
		private fun shareImageSync(callback: ResultCallback, params: GNBShareImageParamsModel) {
			val context = TopActivityManager.instance.getTopAliveActivity()
			if (null == context) {
				callback.invoke(BridgeReply("context is null"))
				return
			}
			// Unlike the video path, shareType has no default here.
			val shareType = params.shareType.toInt()
			val imagePaths = params.imagePaths
			if (imagePaths.isEmpty()) {
				callback.invoke(BridgeReply("imagePaths is empty"))
				return
			}

			try {
				when (shareType) {
					1 -> {
						if (!PackageUtils.isAppInstalled(context, "com.tencent.mm")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("微信未安装"))
							return
						}

						// A single image goes through the platform share, while several images go
						// to an explicit activity of the app.
						if (imagePaths.size == 1) {
							ShareHelper.shareImage(context, imagePaths[0], ShareHelper.WECHAT, null)
						} else {
							val images = ArrayList<Image>(imagePaths.size)
							for (path in imagePaths) {
								val image = Image()
								image.localPath = path
								images.add(image)
							}
							ShareHelper.shareImages(context, images, "", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
						}
						callback.invoke(null)
					}
					2 -> {
						if (!PackageUtils.isAppInstalled(context, "com.tencent.mm")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("微信未安装"))
							return
						}
						// Types 2 and 4 share only the first image, and the rest are ignored.
						ShareHelper.shareImage(context, imagePaths[0], ShareHelper.WECHAT_MOMENTS, null)
						callback.invoke(null)
					}
					3 -> {
						if (!PackageUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("QQ未安装"))
							return
						}

						// 多张图片或应用私有目录中的单张图片走多图分享
						if (imagePaths.size > 1 || (imagePaths.size == 1 && MediaUriUtils.isInAppDirectory(context, imagePaths[0]))) {
							val images = ArrayList<Image>(imagePaths.size)
							for (path in imagePaths) {
								val image = Image()
								image.localPath = path
								images.add(image)
							}
							ShareHelper.shareImages(context, images, "", "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
						} else {
							ShareHelper.shareImage(context, imagePaths[0], ShareHelper.QQ, null)
						}
						callback.invoke(null)
					}
					4 -> {
						if (!PackageUtils.isAppInstalled(context, "com.qzone")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("QQ空间未安装"))
							return
						}
						ShareHelper.shareImage(context, imagePaths[0], ShareHelper.QZONE, null)
						callback.invoke(null)
					}
					5 -> {
						if (!PackageUtils.isAppInstalled(context, "com.sina.weibo")) {
							ToastUtils.showText("请安装微博")
							callback.invoke(BridgeReply("微博未安装"))
							return
						}
						if (imagePaths.size == 1) {
							ShareHelper.shareImage(context, imagePaths[0], ShareHelper.WEIBO, null)
						} else {
							val images = ArrayList<Image>(imagePaths.size)
							for (path in imagePaths) {
								val image = Image()
								image.localPath = path
								images.add(image)
							}
							ShareHelper.shareImages(context, images, "", "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity")
						}
						callback.invoke(null)
					}
					6 -> {
						if (!PackageUtils.isAppInstalled(context, "com.alibaba.android.rimet")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("钉钉未安装"))
							return
						}
						val images = ArrayList<Image>(imagePaths.size)
						for (path in imagePaths) {
							val image = Image()
							image.localPath = path
							images.add(image)
						}
						ShareHelper.shareImages(context, images, "", "com.alibaba.android.rimet", "com.alibaba.android.rimet.biz.BokuiActivity")
						callback.invoke(null)
					}
					7 -> {
						// There is no install check here, and no reply is sent directly. The reply
						// comes only from DouyinShareCallback, including the not-installed case.
						// Only the first image is shared.
						val image = ShareContentImage().imagePath(imagePaths[0])
						ShareManager.share(DouyinPlaform.SHARE, image, DouyinShareCallback(callback))
					}
					8 -> {
						if (!PackageUtils.isAppInstalled(context, "com.xingin.xhs")) {
							ToastUtils.showText(context.getString(R.string.main_share_not_found_app))
							callback.invoke(BridgeReply("小红书未安装"))
							return
						}
						// The images are not passed to the publish page that is opened.
						val intent = Intent(Intent.ACTION_VIEW)
						intent.data = Uri.parse("xhsdiscover://post")
						context.startActivity(intent)
						callback.invoke(null)
					}
					else -> {
						callback.invoke(BridgeReply("$shareType 暂不支持"))
						return
					}
				}
			} catch (e: Exception) {
				callback.invoke(BridgeReply(e.message ?: "分享失败"))
			}
		}

		/**
		 * 分享小程序
		 */
		private fun shareMiniProgramSync(callback: ResultCallback, title: String, webPageUrl: String, path: String, summary: String, thumbUrl: String) {
			val context = TopActivityManager.instance.getTopAliveActivity()
			if (null == context) {
				callback.invoke(BridgeReply("context is null"))
				return
			}
			val envBridge = ShadowManager.getEnvBridge()
			// The mini program id comes from the environment config, and the last argument is
			// always 0. The reply is sent right after the call returns, with no result from the
			// share itself.
			ShareHelper.shareMiniProgram(context, envBridge.getGDConfig().wechatMiniProgramId, title, webPageUrl, path, summary, thumbUrl, 0)
			callback.invoke(null)
		}

		/**
		 * 分享链接
		 */
		private fun shareLinkSync(callback: ResultCallback, shareType: Number, url: String, imgUrl: String, content: String, title: String) {
			val context = TopActivityManager.instance.getTopAliveActivity()
			if (null == context) {
				callback.invoke(BridgeReply("context is null"))
				return
			}

			val model = ShareLinkModel()
			// An unsupported type replies with an error before any share is attempted, for example
			// shareType 6 gives "6 暂不支持".
			val platform = when (shareType.toInt()) {
				1 -> ShareHelper.WECHAT
				2 -> ShareHelper.WECHAT_MOMENTS
				3 -> ShareHelper.QQ
				4 -> ShareHelper.QZONE
				5 -> ShareHelper.WEIBO
				else -> {
					callback.invoke(BridgeReply("$shareType 暂不支持"))
					return
				}
			}
			model.url = url
			model.imgUrl = imgUrl
			model.content = content
			model.title = title
			ShareHelper.shareLink(context, model, platform)
			callback.invoke(null)
		}

		/**
		 * 分享到系统
		 */
		private fun shareToSystemSync(params: GNBShareToSystemParamsModel, callback: ResultCallback, bridge: GNBShareBridge) {
			val paths = params.paths
			// Null and empty lists are both rejected here. The top-activity check is left to
			// shareFiles.
			if (null == paths || paths.isEmpty()) {
				callback.invoke(BridgeReply("paths is empty"))
				return
			}

			// Whether the paths are remote is decided from the first path only.
			bridge.shareFiles(paths, ImageUtils2.isRemotePath(paths[0]), callback)
		}
	}
}
