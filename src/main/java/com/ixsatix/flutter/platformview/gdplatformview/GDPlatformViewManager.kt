/*
 * Process-wide singleton that keeps view factories by type name and pushes them into engine
 * platform view registries. Factories registered before any engine attaches are stored and
 * registered on attach; those added later go straight to the current binding. Detaching falls back
 * to the most recently attached binding still present.
 */
package com.ixsatix.flutter.platformview.gdplatformview

import androidx.annotation.Keep

import io.flutter.embedding.engine.plugins.FlutterPlugin

import java.util.concurrent.ConcurrentHashMap

/**
 * 平台视图管理类，用于管理 Flutter 平台视图的工厂注册和引擎绑定。
 *
 * 该类维护了所有平台视图工厂的注册表，并负责在 Flutter 引擎启动/停止时
 * 统一管理视图类型到原生视图工厂的映射关系。
 */
@Keep
class GDPlatformViewManager private constructor() {

    companion object {
        @JvmStatic
        val sharedInstance: GDPlatformViewManager by lazy { GDPlatformViewManager() }

        @JvmStatic
        fun getInstance(): GDPlatformViewManager = sharedInstance
    }

    /**
     * Keyed by getViewTypeName(); registering another factory under the same name replaces the
     * stored one.
     */
    private val factories = ConcurrentHashMap<String, GDPlatformViewFactoryProtocol>()
    private var currentBinding: FlutterPlugin.FlutterPluginBinding? = null
    private val attachedBindings = mutableListOf<FlutterPlugin.FlutterPluginBinding>()
    private var isRegistered = false

    /**
     * 绑定 Flutter 引擎。
     */
    fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        attachedBindings.add(binding)
        currentBinding = binding
        // Every stored factory is registered on the newly attached binding, including those
        // already registered with earlier bindings.
        factories.forEach { (viewTypeName, factory) ->
            registerFactoryToFlutter(binding, viewTypeName, factory)
        }
        isRegistered = true
    }

    /**
     * 解绑 Flutter 引擎。
     */
    fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        attachedBindings.remove(binding)
        // Example: attach A, attach B, detach B leaves A current; detaching A then leaves null and
        // isRegistered false.
        currentBinding = attachedBindings.lastOrNull()
        isRegistered = currentBinding != null
    }

    /**
     * 注册视图工厂，插件内部统一处理 viewType 映射。
     */
    fun registerViewFactory(factory: GDPlatformViewFactoryProtocol) {
        val viewTypeName = factory.getViewTypeName()
        factories[viewTypeName] = factory
        // Only the current binding receives a factory added now; other bindings that are still
        // attached do not.
        currentBinding?.let { binding ->
            registerFactoryToFlutter(binding, viewTypeName, factory)
        }
    }

    private fun registerFactoryToFlutter(
        binding: FlutterPlugin.FlutterPluginBinding,
        viewTypeName: String,
        factory: GDPlatformViewFactoryProtocol
    ) {
        val messenger = binding.binaryMessenger
        // A new adapter is created per registration, tied to this binding's messenger.
        val adapter = GDPlatformViewFactoryAdapter(factory, messenger)
        binding.platformViewRegistry.registerViewFactory(viewTypeName, adapter)
    }

    /**
     * 获取已注册的工厂。
     */
    fun getFactory(viewTypeName: String): GDPlatformViewFactoryProtocol? {
        return factories[viewTypeName]
    }

    /**
     * 获取所有已注册的视图类型。
     */
    fun getRegisteredViewTypes(): Set<String> {
        // Returns a copy, so later registrations do not change the returned set.
        return factories.keys.toSet()
    }

    /**
     * 检查是否已注册到引擎。
     */
    fun isRegisteredToEngine(): Boolean {
        return isRegistered
    }

}
