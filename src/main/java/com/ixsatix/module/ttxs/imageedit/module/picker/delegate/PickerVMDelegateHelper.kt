/*
 * Tracks the canvas preset sizes that the user adds to the image picker and reports analytics for
 * them. setupObservers wires three view-model events. A size event reports a new-canvas action,
 * wraps the bean in a MediaFile whose path comes from CanvasPathHelper, records it in sizeInfoMap
 * and posts that file to the add event. A delete event drops the entry by its path, and the
 * make-button event reports a make action for every entry still held, so removals must use the
 * same path string that was stored.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.delegate

import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.ixsatix.module.ttxs.imageedit.module.picker.model.CreateCanvasAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.module.picker.vm.CanvasPainterViewModel
import canvas.CanvasPathHelper

class PickerVMDelegateHelper<VM : CanvasPainterViewModel>(viewModel: VM) {

    private val mViewModel: VM = viewModel

    // Preset sizes added to the picker, keyed by their generated media path
    var sizeInfoMap = ArrayMap<String, PainterSizeInfoBean>()
        private set

    /**
     * Builds and sends one analytic record: canvas_size joins the real unit sizes, so 1080 and
     * 1920 give "1080x1920", a null or empty name is sent as an empty string, and isCustom selects
     * the custom or preset label.
     */
    private fun reportCanvasAnalytics(painterSizeInfoBean: PainterSizeInfoBean, isActionMake: Boolean) {
        CreateCanvasAnalyticEntity().apply {
            action_type = if (isActionMake) "点击制作" else "点击新建画布"
            canvas_size = String.format("%sx%s", painterSizeInfoBean.unitRealWidth, painterSizeInfoBean.unitRealHeight)
            canvas_size_name = if (painterSizeInfoBean.name.isNullOrEmpty()) {
                ""
            } else {
                painterSizeInfoBean.name
            }
            canvas_size_type = if (painterSizeInfoBean.isCustom) "自定义" else "预设"
        }.buildObject()
    }

    /**
     * Each call registers new Observer instances, so calling it twice would report every event
     * twice.
     */
    fun setupObservers(owner: LifecycleOwner) {
        mViewModel.painterSizeInfoEvent.observe(owner, Observer {
            it?.let { bean ->
                reportCanvasAnalytics(bean, false)
                val mediaFile = MediaFile().apply {
                    path = CanvasPathHelper.buildPath(bean)
                }
                // A later size that builds the same path overwrites the earlier bean, so the map
                // keeps one entry per path.
                sizeInfoMap[mediaFile.path] = bean
                mViewModel.addPreSizeFormImageSelectEvent.postValue(mediaFile)
            }
        })
        mViewModel.delPreSizeFormImageSelectEvent.observe(owner, Observer {
            it?.let { m -> sizeInfoMap.remove(m.path) }
        })
        mViewModel.markCanvasBtnEvent.observe(owner, Observer {
            for (key in sizeInfoMap.keys) {
                // getValue cannot miss here because each key is read from the map's own key set.
                val tempPainterSizeInfoBean: PainterSizeInfoBean = sizeInfoMap.getValue(key)
                reportCanvasAnalytics(tempPainterSizeInfoBean, true)
            }
        })
    }
}
