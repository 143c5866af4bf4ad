package com.huaban.android.manager

import app.picker.callback.PickerCallback
import com.huaban.android.ui.HuabanPickPinsActivity
import app.picker.selection.PickerConfig

object MediaPickerConfig {

    // Receives web pin picks for the picker that was started last.
    private var pickCallback: (String) -> Unit = {}

    /**
     * Set on every startPicker call and read-only outside this object.
     */
    var isMultiSelect: Boolean = false
        private set

    fun startPicker(
        multiSelect: Boolean,
        selected: (List<*>) -> Unit = {},
        cancel: () -> Unit = {},
        webPins: (String) -> Unit = {},
        column: Int = 10,
        mediaType: String = "image",
        show_camera: Boolean = true
    ) {
        isMultiSelect = multiSelect
        // Replaces any earlier handler, so picks from an older picker session go to the newest
        // webPins.
        pickCallback = { value -> webPins.invoke(value) }

        val config = PickerConfig.create(if (column > 1) 2 else 0)
            .setShowCamera(show_camera)
            .setCallback(PickerCallback(false))
            .setEnableVideoRecord(mediaType == "video")
            .setSpanCount(column)
            .setShowHeader(true)
            .setEnablePreview(true)
            .setEnableDrag(mediaType != "image")
            .setVideoCallback {
                cancel.invoke()
            }
            .setSelectListener { _, list ->
                selected.invoke(list!!)
            }

        HuabanPickPinsActivity.launch(config!!)
    }

    fun getPickCallback(): (String) -> Unit = pickCallback

    /**
     * Drops the last webPins handler, so later picks are ignored until startPicker runs again.
     */
    fun resetCallback() {
        pickCallback = {}
    }
}
