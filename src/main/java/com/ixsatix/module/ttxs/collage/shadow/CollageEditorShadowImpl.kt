/*
 * Implements the "CollageBridge" shadow interface used to open the collage editor, route collage
 * links, pick a single image, log in and check material rights. Opening passes through guards
 * (non-null activity and mode, ExportTypeChecker) and then the platform bridge's
 * handleEnterEditor, whose success callback opens the multi-choose gallery. Router paths are
 * recognised by substring, and parseCollageEditRouter opens the edit screen only for paths that
 * match. Results from the picker, login interceptor and rights repository are forwarded unchanged
 * to the caller's listener or callback.
 */
package com.ixsatix.module.ttxs.collage.shadow

import android.app.Activity
import android.view.View
import androidx.annotation.Keep
import checker.ExportTypeChecker
import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.module.ttxs.collage.extension.openMultiChooseGallery
import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge.CollageMode
import com.ixsatix.module.ttxs.collage.shadow.ShadowCollageEditorBridge.LoginWithEditorPermissionCallback
import com.ixsatix.module.ttxs.imageedit.module.picker.ImagePickerManager
import com.ixsatix.module.ttxs.imageedit.util.ImagePathMapper
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.edit.getNonRiskMaterialIds
import com.ixsatix.video.clip.edit.repository.CheckRightsRepository
import coroutine.ContinuationResumer
import login.LoginCallback
import login.LoginInterceptor
import picker.ImagePickCallback
import picker.ImagePickErrorCallback

@Keep
@ShadowImplementation("CollageBridge")
class CollageEditorShadowImpl : ShadowCollageEditorBridge {

    /**
     * Both markers are matched as substrings anywhere in the path, not as prefixes.
     */
    private val JIGSAW_EDIT_ROUTER = "jigsaw/"
    private val COLLAGE_EDIT_ROUTER = "collage/"

    override fun isCollageEditRouter(routerPath: String): Boolean {
        return routerPath.contains(JIGSAW_EDIT_ROUTER)
                || routerPath.contains(COLLAGE_EDIT_ROUTER)
    }

    override fun openCollage(activity: Activity?, mode: CollageMode?, templetId: Long) {
        activity ?: return
        mode ?: return
        // A disallowed export type returns silently; the caller gets no callback.
        if (!ExportTypeChecker.isAllowed()) {
            return
        }
        ShadowManager.getPlatformBridge().handleEnterEditor(activity, object : Platform.Callback {
            override fun onCallback() {
                openNewCollageEditor(activity, mode, templetId)
            }

            override fun onFail() {
            }
        })
    }

    override fun openCollage(activity: Activity, mode: CollageMode) {
        // Delegates with a template id of 0L.
        openCollage(activity, mode, 0L)
    }

    override fun setJigsawSpliceImageList(imgChosedList: MutableList<String>) {

    }


    override fun clearJigsawSpliceImages() {

    }

    override fun getViewHeight(editView: View): Int {
        return 0
    }

    override fun getJigsawSpliceImageCount(): Int {
        return 0
    }

    override fun parseCollageEditRouter(activity: Activity?, routerPath: String) {
        activity ?: return
        // Paths that are not collage routers are ignored without any feedback.
        if (isCollageEditRouter(routerPath)) {
            openCollageEditActivity(activity, routerPath)
        }
    }

    override fun startPickSingleImage(activity: Activity, listener: CollageEditor.AsyncListener<MutableMap<String, String>>?) {
        ImagePickerManager.pickPhotosWithCallbacks(activity, object : ImagePickCallback {
            override fun onItemSelect(activity: Activity?, selectedImages: MutableList<String>?, isOrigin: Boolean, curImage: String?) {
                val info = HashMap<String, String>()
                // When curImage is null the listener still receives onSuccess, with an empty map;
                // otherwise the map holds the "path" and "type" keys.
                curImage?.let {
                    info["path"] = it
                    info["type"] = ImagePathMapper.resolveType(it)
                }
                listener?.onSuccess(info)
            }

            override fun onItemUnSelect(activity: Activity?, selectedImages: MutableList<String>?, isOrigin: Boolean, curImage: String?) {
            }
        }, {
            listener?.onCancel()
        }, object : ImagePickErrorCallback {
            override fun onError(throwable: Throwable) {
                listener?.onFailure(throwable)
            }
        })
    }


    private fun openNewCollageEditor(activity: Activity, mode: CollageMode, templateId: Long) {
        activity.openMultiChooseGallery(null, mode, templateId)
    }

    override fun openLoginAndIntercept(activity: Activity?, callback: LoginWithEditorPermissionCallback?, source: MutableMap<String, Any>?) {
        // A null activity returns without calling the callback.
        activity ?: return
        LoginInterceptor.loginAndIntercept(activity, object : LoginCallback {
            override fun onSuccess(isSuccessToEditor: Boolean) {
                callback?.onCallbackSuccess(isSuccessToEditor)
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                callback?.onCallbackFail(errorCode, errorMsg)
            }
        }, source)
    }

    override fun fetchRiskInfo(templateId: Long, ids: Set<Long>, mattingIds: String, callback: ShadowCollageEditorBridge.FetchRiskInfoCallback) {
        // The request runs on a coroutine; any Throwable from the request or the filtering goes to
        // onFailed, and so does one thrown by callback.onSuccess itself.
        ContinuationResumer.launch {
            val repo = CheckRightsRepository()
            val userId = ShadowManager.getUserBridge().getUserId()
            try {
                val response = repo.getRiskMaterials(userId, 0, ids, mattingIds)
                val result = response.getNonRiskMaterialIds()
                callback.onSuccess(result)
            } catch (e: Throwable) {
                callback.onFailed(e)
            }
        }
    }

}
