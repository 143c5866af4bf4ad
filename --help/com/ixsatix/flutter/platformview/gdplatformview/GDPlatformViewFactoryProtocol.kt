package com.ixsatix.flutter.platformview.gdplatformview

import android.content.Context

import androidx.annotation.Keep

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

/**
 * PlatformView 工厂协议：提供 viewType 名称并创建 PlatformView
 */
@Keep
interface GDPlatformViewFactoryProtocol {

    /**
     * This name is the registry key and the viewType registered with Flutter. A later factory with
     * the same name replaces the earlier one.
     */
    fun getViewTypeName():String

    // 由 GDPlatformViewFactoryAdapter 调用
    fun create(context: Context, viewId: Int, viewType: String, arguments: Any?,messenger: BinaryMessenger): PlatformView

    /**
     * The adapter never calls this overload.
     */
    fun create(context: Context, viewId: Int, viewType: String, arguments: Any?): PlatformView

}
