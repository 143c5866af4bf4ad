/*
 * Routes successful activity results from the editor to result interceptors.
 * dispatchActivityResult drops failed results, null data and a missing EditorManager. It then
 * checks the interceptors in interceptList in order and hands an InterceptResult to the first one
 * whose handler map has the request code. Each interceptor fills that map in its own constructor,
 * so list order decides which one wins if two register the same code.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept

import android.app.Activity
import android.content.Intent
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.BackgroundResultIntercept
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.BorderResultIntercept
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.EraserResultIntercept
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.MattingResultIntercept
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.PhotoResultIntercept
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.QRCodeResultIntercept
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.StickerAndTextResultIntercept
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.TemplateResultIntercept
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.WatermarkResultIntercept
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager

/**
 * 将 onActivityResult 回调分发给对应的拦截器
 */
object GDEditorActivityResultManager {

    /**
     * Created on first access; this object then keeps the same interceptor instances and their
     * handler maps from then on.
     */
    val interceptList: List<BaseResultIntercept> by lazy {
        mutableListOf<BaseResultIntercept>().apply {
            add(QRCodeResultIntercept())
            add(MattingResultIntercept())
            add(EraserResultIntercept())
            add(StickerAndTextResultIntercept())
            add(WatermarkResultIntercept())
            add(BackgroundResultIntercept())
            add(BorderResultIntercept())
            add(TemplateResultIntercept())
            add(PhotoResultIntercept())
        }
    }


    /**
     * 把成功的结果交给第一个能处理该 requestCode 的拦截器
     */
    @JvmStatic
    fun dispatchActivityResult(
        imageEditorManager: EditorManager?, activity: Activity,
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // Any other code, such as RESULT_CANCELED from a backed-out screen, ends here before any
        // handler runs.
        resultCode.takeIf { it == Activity.RESULT_OK } ?: return
        data ?: return
        imageEditorManager ?: return
        // If no interceptor registered requestCode, firstOrNull yields null and nothing happens.
        interceptList
            .firstOrNull { it.hasHandler(requestCode) }
            ?.dispatch(
                BaseResultIntercept.InterceptResult(
                    imageEditorManager = imageEditorManager,
                    activity = activity,
                    requestCode = requestCode,
                    resultCode = resultCode,
                    data = data
                )
            )

    }

}
