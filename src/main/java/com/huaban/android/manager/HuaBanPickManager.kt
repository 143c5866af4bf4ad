/*
 * Keeps picker state in a singleton and launches the pin-picking activity with a configuration
 * built from the caller's choices: images only, with no camera and no cropping. The multi-select
 * flag and web-pin callback persist until the next pick, and reset clears only the callback.
 */
package com.huaban.android.manager

import camera.CameraOption
import com.huaban.android.ui.HuabanPickPinsActivity
import picker.PickerConfig

/**
 * 花瓣图片选择管理类，通过 [pick] 方法配置选择器
 */
object HuaBanPickManager {

    var multiSelect: Boolean = false
        get() = field
        private set

    var webPins: (String) -> Unit = {}
        get() = field
        private set


    /**
     * @param multi  是否支持多选
     * @param max    最多允许选择图片个数（包括最大数量本身）
     */
    fun pick(
        multi: Boolean,
        selected: (List<String>) -> Unit,
        cancel: () -> Unit,
        webPins: (String) -> Unit,
        max: Int
    ) {
        multiSelect = multi
        // The caller's callback stays referenced through this wrapper until reset or the next
        // pick.
        this.webPins = {
            webPins.invoke(it)
        }

        // 选择模式：单选为 0，多选为 2
        val config = PickerConfig.create(
            if (max <= 1) {
                0
            } else {
                2
            }
        ).showTime(true)
            .cameraOption(CameraOption(false))
            .crop(false)
            .maxCount(max)
            .showOriginal(true)
            .showImage(true)
            .showVideo(false)
            .onCancel {
                cancel()
            }.onSelected { _, selectedList ->
                selected(selectedList)
            }
        HuabanPickPinsActivity.start(config)
    }

    fun reset() {
        webPins = {}
    }
}
