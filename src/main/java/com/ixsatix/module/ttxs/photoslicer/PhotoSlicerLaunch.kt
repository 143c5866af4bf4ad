/*
 * At application init, registers two routes with SchemeRouter. The scheme route sends its query
 * map unchanged to "/image_slicer". The "/mark/slicer" route first asks the platform bridge to
 * handle entering the editor, and only that callback opens an image picker. The first picked item
 * is then sent to "/image_slicer" under the key "url".
 */
package com.ixsatix.module.ttxs.photoslicer

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import analytics.AnalyticsReporter
import analytics.ImageSource
import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.shadowinterface.manager.ShadowManager
import picker.ImagePicker
import router.SchemeRouter
import routing.RouteHandler

@Keep
@InitComponent
class PhotoSlicerLaunch : IComponentInit {
    override fun init(app: Application) {
        SchemeRouter.register("ttxs://editor/image_slicer", SlicerRouteHandler())
        SchemeRouter.register("/mark/slicer", object : RouteHandler {

            override fun onAction(
                context: Context,
                path: String,
                queryMap: MutableMap<String, out Any?>
            ): Boolean {

                // Declared as a local function so it captures the route's context, and is run only
                // from the bridge's success callback.
                fun openPicker() {
                    val config = ImagePicker.newConfig(context)
                        .withTitle(context.getString(R.string.slicer_image_picker_title))
                        .withCompleteSelect { activity, list ->
                            if (list.isNullOrEmpty()) {
                                // A null or empty selection closes the picker without navigating.
                                activity.finish()
                            } else {
                                // Only the first selected item is used; an empty string leads to
                                // no navigation and leaves the picker open.
                                val uri = list?.firstOrNull()
                                if (uri != null && uri.isNotEmpty()) {
                                    val map = hashMapOf<String, Any?>()
                                    map["url"] = uri

                                    // 图片来源log
                                    AnalyticsReporter.getInstance().setImageSource(ImageSource.fromPicker())
                                    // Navigation uses the route's context, not the picker activity
                                    // passed to the callback.
                                    SchemeRouter.navigate(context, "/image_slicer", map)
                                }
                            }
                        }
                    // The route's context must be an Activity, or this cast throws.
                    ImagePicker.from(config).start(context as Activity, 0)
                }

                ShadowManager.getPlatformBridge().handleEnterEditor(
                    context,
                    object : Platform.Callback {
                        override fun onCallback() {
                            openPicker()
                        }

                        // On failure no picker opens, yet the route is still reported as handled.
                        override fun onFail() {
                        }
                    })

                // The route is handled here whether or not the picker opens: the router then opens
                // no fallback page for it.
                return true
            }
        })
    }

}

/**
 * Forwards the incoming query map to "/image_slicer" as is and always reports the route handled.
 */
class SlicerRouteHandler : RouteHandler {
    override fun onAction(
        context: Context,
        path: String,
        queryMap: MutableMap<String, out Any?>
    ): Boolean {
        SchemeRouter.navigate(context, "/image_slicer",
            queryMap)
        return true
    }
}
