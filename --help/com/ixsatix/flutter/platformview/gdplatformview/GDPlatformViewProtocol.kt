package com.ixsatix.flutter.platformview.gdplatformview

import androidx.annotation.Keep

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * PlatformView 接口：兼容 Flutter 的 PlatformView，并扩展自动生命周期与方法调用能力
 */
@Keep
interface GDPlatformViewProtocol : PlatformView {
    
    val viewId: Int
    
    val viewType: String
    
    val methodChannel: MethodChannel?

    fun handleMethodCall(call: MethodCall, result: MethodChannel.Result)
    
    fun viewWillAppear() { }
    fun viewDidAppear() { }
    fun viewWillDisappear() { }
    fun viewDidDisappear() { }
    
    fun invokeMethod(method: String, arguments: Any?, callback: MethodChannel.Result?)
}
