package com.ixsatix.flutter.platformview.gdplatformview

import android.content.Context

import androidx.annotation.Keep

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Factory 适配器：将 GDPlatformViewFactoryProtocol 适配为 Flutter 的 PlatformViewFactory
 */
@Keep
class GDPlatformViewFactoryAdapter(
    private val gdFactory: GDPlatformViewFactoryProtocol,
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    /**
     * The viewType comes from the factory, not from the creation args. The four-argument create is
     * always the one used, because the messenger is always passed.
     */
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val viewType = gdFactory.getViewTypeName()
        return gdFactory.create(context, viewId, viewType, args, messenger)
    }
}
