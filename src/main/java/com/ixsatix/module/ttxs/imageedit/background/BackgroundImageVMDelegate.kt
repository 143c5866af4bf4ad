/*
 * Opens the matting and image-edit screens for the background image element of the current editor,
 * taking the activity, editor and editor manager from the EditorHost. Both matting methods choose
 * the source URL the same way: an existing originUrl on the image element comes first, then the
 * origin URL from the background's meta info, then the element's current url. The chosen value is
 * written back to originUrl. Each method returns without doing anything when the activity,
 * background element, image element or URL is missing. Results come back through request codes,
 * and the URL-based path of startMattingForBackgroundElement also registers a MattingService
 * listener.
 */
package com.ixsatix.module.ttxs.imageedit.background

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.ttx.photomatting.PhotoMatting
import com.ixsatix.module.ttxs.imageedit.util.ImageEditIntentHelper
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager as PainterEditorManager
import com.ixsatix.painter.core.utils.ElementMetaUtils
import imageedit.ImageEditLauncher
import matting.MattingService

internal class BackgroundImageVMDelegate constructor(
        fragment: Fragment?,
        editorHost: BackgroundImageVMDelegate.EditorHost?
) : ViewModelDelegate<BackgroundImageVMDelegate.EditorHost>(fragment, editorHost) {

    /**
     * 抠图，使用原图
     */
    fun startMattingWithOrigin() {
        val context = getViewModel().getCurrentActivity() ?: return
        val bgModel: BackgroundElementModel = getViewModel().getCurrentEditor().backgroundElement ?: return
        val imageElement: ImageBoxElementModel = bgModel.imageElement ?: return
        Analytics.trackEvent("图片模板编辑器", "图片模板编辑器_抠图")
        var originUrl: String?
        if (StringUtils.isEmpty(imageElement.originUrl)) {
            originUrl = ElementMetaUtils.getOriginUrl(bgModel.metaInfo)
            if (!StringUtils.isNotEmpty(originUrl)) {
                originUrl = imageElement.url
            }
            // Once this is stored, later calls take the else branch and reuse it, even if the meta
            // info changes.
            imageElement.originUrl = originUrl
        } else {
            originUrl = imageElement.originUrl
        }
        // This can be null only when the element's url is null, because the fallback assigns url
        // without a check.
        if (originUrl == null) return
        // Request code REQUEST_EDIT_MATTING_BACKGROUND is shared with both matting calls in startMattingForBackgroundElement.
        PhotoMatting.startMatting(context, originUrl, 0, true, AppConstants.REQUEST_EDIT_MATTING_BACKGROUND)
    }

    /**
     * 编辑背景图片
     */
    fun editImageUrl() {
        val context = getViewModel().getCurrentActivity() ?: return
        val bgModel: BackgroundElementModel = getViewModel().getCurrentEditor().backgroundElement ?: return
        val imageElement: ImageBoxElementModel = bgModel.imageElement ?: return
        // The current url is used, not originUrl, so editing works on the image as it is now.
        val url = imageElement.url ?: return
        // Uses its own request code, REQUEST_EDIT_ERASURE_BACKGROUND, distinct from the matting code.
        ImageEditLauncher.launch(context, url, AppConstants.REQUEST_EDIT_ERASURE_BACKGROUND)
    }

    fun startMattingForBackgroundElement(isBackgroundMenu: Boolean) {
        val context = getViewModel().getCurrentActivity() ?: return
        val bgModel: BackgroundElementModel = getViewModel().getCurrentEditor().backgroundElement ?: return
        val imageElement: ImageBoxElementModel = bgModel.imageElement ?: return
        // When isBackgroundMenu is true the event is "图片模板编辑器_抠图", the same event that
        // startMattingWithOrigin sends.
        val feature = if (isBackgroundMenu) "图片模板编辑器" else "图片标记编辑器"
        Analytics.trackEvent(feature, feature + "_抠图")


        var originUrl: String?
        if (StringUtils.isEmpty(imageElement.originUrl)) {
            originUrl = ElementMetaUtils.getOriginUrl(bgModel.metaInfo)
            if (!StringUtils.isNotEmpty(originUrl)) {
                originUrl = imageElement.url
            }
            imageElement.originUrl = originUrl
        } else {
            originUrl = imageElement.originUrl
        }
        if (originUrl == null) return
        val mId = ElementMetaUtils.getMattingId(bgModel.metaInfo)
        // A matting id of 0 counts as absent. A nonzero id takes the id-based call, which
        // registers no result listener and leaves the editor state unchanged.
        if (mId != 0L) {
            PhotoMatting.startMattingWithId(context, originUrl, mId, false, AppConstants.REQUEST_EDIT_MATTING_BACKGROUND, false)
        } else {
            // 元信息中没有 id 时按图片地址抠图
            PhotoMatting.startMatting(context, originUrl, 0, false, AppConstants.REQUEST_EDIT_MATTING_BACKGROUND) {
                // The buttons are hidden and then setBackgroundMenu, lockAll and restoreAll are
                // called in that order, each skipped when the manager is null.
                val painterLayout = getViewModel().getCurrentEditor().painterLayout
                if (painterLayout != null && painterLayout.editStatusView != null) {
                    painterLayout.editStatusView?.hideOperationButtons()
                }
                getViewModel().editorManager?.setBackgroundMenu(isBackgroundMenu)
                getViewModel().editorManager?.lockAll()
                getViewModel().editorManager?.restoreAll()
                // The manager is read once, when this block runs, and the listener hands the
                // result intent to that instance together with the captured activity.
                val editorManager: PainterEditorManager? = getViewModel().editorManager
                MattingService.registerResultListener(
                        object : MattingService.MattingResultListener {
                            override fun onResult(intent: Intent) {
                                ImageEditIntentHelper.handleIntent(context, intent, editorManager, true)
                            }
                        })
            }
        }
    }

    /**
     * getCurrentEditor must return a non-null editor. A null activity stops the delegate methods,
     * and a null editorManager only skips the calls made on it.
     */
    interface EditorHost {
        fun getCurrentActivity(): Activity?
        fun getCurrentEditor(): PainterEditor
        val editorManager: PainterEditorManager?
    }
}
