package com.huaban.android.flutter

import android.content.Context
import androidx.annotation.Keep
import com.ixsatix.flutter.platformview.gdplatformview.GDPlatformViewFactoryProtocol
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

@Keep
class GDFlutterImageCollectPlatformViewFactory : GDPlatformViewFactoryProtocol {

    /**
     * Without a messenger, the view gets the constructor's default of null.
     */
    override fun create(context: Context, viewId: Int, viewType: String, arguments: Any?): PlatformView {
        return GDFlutterImageCollectPlatformView(context, viewId, viewType, arguments)
    }

    /**
     * The type name for views from this factory. It differs from the suggest factory's
     * "suggest_view".
     */
    override fun getViewTypeName(): String {
        return "image_collect_view"
    }

    /**
     * The messenger is passed on to the view, unlike the overload above.
     */
    override fun create(context: Context, viewId: Int, viewType: String, arguments: Any?, messenger: BinaryMessenger): PlatformView {
        return GDFlutterImageCollectPlatformView(context, viewId, viewType, arguments, messenger)
    }
}
