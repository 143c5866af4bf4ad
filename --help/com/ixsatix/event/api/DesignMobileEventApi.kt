package com.ixsatix.event.api

import androidx.lifecycle.LifecycleOwner
import eventbus.ExportTypeChecker
import eventbus.PainterInfoExportListener

object DesignMobileEventApi {
    /**
     * Every event triggers callBack regardless of its body; enabled goes straight to the base
     * listener.
     */
    class DidDeleteListener(enabled: Boolean, private val callBack: () -> Unit) : PainterInfoExportListener(enabled) {
        override fun onEvent(body: Map<String, Any>) {
            callBack.invoke()
        }
    }


    /**
     如何使用
     ```
     // 推荐传递 lifecycleOwner，因为销毁时可自动解注册
     DesignMobileEventApi.addHalfScreenPickerDeleteListener(lifecycleOwner = this){// do sth}
     // 不传递 lifecycleOwner 时，需要通过 ExportTypeChecker.unregister 手动解注册，来避免内存泄漏
     ```

     * 半屏图片选择器删除回调事件
     * @param lifecycleOwner 生命周期持有者
     * @param enabled 传给监听器的 enabled 参数
     * @param callBack 消息回调
     * @return 事件监听器
     */
    fun addHalfScreenPickerDeleteListener(
        lifecycleOwner: LifecycleOwner? = null,
        enabled: Boolean = false,
        callBack: () -> Unit
    ): PainterInfoExportListener {
        val listener = DidDeleteListener(enabled, callBack)
        // The observer is added only when an owner is given. Otherwise nothing unregisters the
        // listener, so callers must keep the returned one and unregister it.
        lifecycleOwner?.lifecycle?.addObserver(HalfScreenPickerDidDeleteObserver(listener))
        ExportTypeChecker.register("half_screen_picker_did_delete", "design-mobile", listener)
        return listener
    }

    /**
     * 半屏图片选择器即将删除通知
     */
    fun notifyHalfScreenPickerWillDelete() {
        // The body is always an empty map, so receivers get no fields.
        ExportTypeChecker.post("half_screen_picker_will_delete", "design-mobile", mutableMapOf())
    }


    /**
     * 半屏图片选择器图片选择回调
     * @param path 图片路径
     * @param type 类型
     * @param width 图片宽度
     * @param height 图片高度
     * @param duration 时长
     */
    fun notifyHalfScreenPickerSelect(path: String?, type: String?, width: Number?, height: Number?, duration: Number?) {
        // Null arguments are still put into the map, so all five keys are always present.
        ExportTypeChecker.post(
            "half_screen_picker_select_did_update",
            "design-mobile",
            mutableMapOf(
                "path" to path,
                "type" to type,
                "width" to width,
                "height" to height,
                "duration" to duration,
            ),
        )
    }

    /**
     * 半屏图片选择器高度变化广播
     *
     * @param height 当前高度
     */
    fun notifyHalfScreenPickHeight(height: Number?) {
        ExportTypeChecker.post(
            "half_screen_pick_height_did_update",
            "design-mobile",
            mutableMapOf("height" to height),
        )
    }

}
