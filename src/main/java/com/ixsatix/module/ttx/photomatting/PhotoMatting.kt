package com.ixsatix.module.ttx.photomatting

import android.app.Activity
import android.content.Intent
import app.common.toast.ToastUtils
import com.ixsatix.foundations.sdk.core.NetworkUtils
import matting.MattingService

/**
 * Opens the matting pages and hands their results back. A page opens after the sign-in (when
 * asked), network and matting rights checks of [MattingBusinessManager], with the web editor's
 * matting vocabulary (url, mattingId, panelHeight, businessMatting); the page posts its result in
 * the same vocabulary (resultImagePath, mattingId, originImageUrl, status) through the
 * notification channel, and it goes as the matting result Intent to the listener the opener
 * registered with [MattingService], else back to the editor that opened the page under its request
 * code (the page is started for that result, and the one-step panel's result carries the editor's
 * activityHashCode that it was given).
 */
object PhotoMatting {

    /**
     * Opens the matting page for [imagePath]. [taskId]: the matting to go on with (0: a new one);
     * [skipRights]: a personal matting that opens without the rights check; [from]: the opener's
     * request code (-1: the web editor); [openCallback] runs just before the page opens.
     */
    @JvmStatic
    @JvmOverloads
    fun openMatting(
        activity: Activity?,
        imagePath: String,
        taskId: Long,
        skipRights: Boolean,
        from: Int,
        needLoginCheck: Boolean = true,
        needNetCheck: Boolean = false,
        openCallback: (() -> Unit)? = null,
    ) {
        open(activity, mapOf("url" to imagePath, "mattingId" to taskId), skipRights, from, needLoginCheck, needNetCheck, openCallback)
    }

    /** [openMatting] with the sign-in check. */
    @JvmStatic
    @JvmOverloads
    fun startMatting(
        activity: Activity?,
        imagePath: String,
        taskId: Long,
        skipRights: Boolean,
        from: Int,
        needNetCheck: Boolean = false,
        openCallback: (() -> Unit)? = null,
    ) {
        openMatting(activity, imagePath, taskId, skipRights, from, true, needNetCheck, openCallback)
    }

    /** [startMatting] going on with the matting [taskId] that an element's meta data keeps. */
    @JvmStatic
    fun startMattingWithId(activity: Activity?, imagePath: String, taskId: Long, skipRights: Boolean, from: Int, needNetCheck: Boolean) {
        startMatting(activity, imagePath, taskId, skipRights, from, needNetCheck)
    }

    /**
     * Opens the one-step matting panel of [panelHeight] px over the opener; a business matting
     * ([skipRights] false) checks the rights first.
     */
    @JvmStatic
    fun openOneStepMatting(activity: Activity?, imagePath: String, panelHeight: Int, skipRights: Boolean, from: Int, needLoginCheck: Boolean) {
        val params = mapOf("url" to imagePath, "panelHeight" to panelHeight, "businessMatting" to !skipRights)
        open(activity, params, skipRights, from, needLoginCheck, false, null)
    }

    /** The matting page saved its result: it goes to the opener's listener, else to its request code; the page closes. */
    @JvmStatic
    fun handleMattingSave(activity: Activity, params: Map<String, Any?>) {
        val result = resultIntent(params, false)
        if (!MattingService.dispatchResult(result)) activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }

    /**
     * The one-step matting panel reports its status, with the result once there is one: each report goes to the
     * opener's listener; a result that none takes goes to the opener's request code, and the panel closes.
     */
    @JvmStatic
    fun handleOneStepCallback(activity: Activity, params: Map<String, Any?>) {
        val result = resultIntent(params, true)
        if (MattingService.dispatchResult(result) || (params["resultImagePath"] as? String).isNullOrEmpty()) return
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }

    private fun open(
        activity: Activity?,
        params: Map<String, Any?>,
        skipRights: Boolean,
        from: Int,
        needLoginCheck: Boolean,
        needNetCheck: Boolean,
        openCallback: (() -> Unit)?,
    ) {
        activity ?: return
        if (needNetCheck && !NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(R.string.mark_matting_network_no_available)
            return
        }
        // The web editor opens matting without a request code; an editor's page answers under its code (the one-step
        // panel reports the opener's activityHashCode back with its result), and a listener that an earlier page left
        // takes nothing of it (openCallback may register the opener's own).
        val isFromGNB = from < 0
        if (!isFromGNB) MattingService.registerResultListener(null)
        val args = if (isFromGNB) params else params + mapOf("requestCode" to from, "activityHashCode" to activity.hashCode())
        if (needLoginCheck) {
            MattingBusinessManager.openMattingWithLogin(activity, skipRights, isFromGNB, args, openCallback)
        } else {
            MattingBusinessManager.checkPermissionAndOpen(activity, skipRights, isFromGNB, args, openCallback)
        }
    }

    private fun resultIntent(params: Map<String, Any?>, oneStep: Boolean): Intent = Intent()
        .putExtra("matting_img_path", params["resultImagePath"] as? String)
        .putExtra("matting_task_id", params["mattingId"].toString().toLongOrNull() ?: 0L)
        .putExtra("matting_origin_url", params["originImageUrl"] as? String)
        .putExtra("matting_status", (params["status"] as? Number)?.toInt() ?: 0)
        .putExtra("from_activity_hashcode", (params["activityHashCode"] as? Number)?.toInt() ?: 0)
        .putExtra("matting_one_step", oneStep)
}
