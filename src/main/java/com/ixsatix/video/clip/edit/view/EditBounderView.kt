/*
 * Frame drawn around an edited element, built on ImageBoxView with a BounderElement and a
 * caller-supplied EditStatusConfig for its handles. createEditRender builds an EditStatusRender
 * whose listener passes handle moves back to this view and handle clicks to the element event
 * adapter.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.painter.core.view.EditRender
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender
import com.ixsatix.painter.editor.view.imagebox.ImageBoxView
import com.ixsatix.video.clip.edit.model.BounderElement

/**
 * 编辑元素外边框
 */
class EditBounderView @JvmOverloads constructor(
    context: Context,
    private val bounderConfig: EditStatusConfig,
    private val elementEventListenerAdapter: GDVideoEditView.ElementEventAdapter,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageBoxView<BounderElement>(context, attrs, defStyleAttr) {

    override fun createEditRender(): EditRender<BounderElement>? {
        if (element != null) {
            return EditStatusRender(
                bounderConfig,
                object : EditStatusConfigs.EditStatusListener<BounderElement> {
                    override fun onItemClick(item: EditStatusConfig.EditHandle) {
                        element?.apply {
                            // Only the handle labelled "delete" does anything: it is reported
                            // through the adapter's onAction. Taps while element is null are
                            // ignored.
                            when (item.label) {
                                "delete" -> {
                                    elementEventListenerAdapter.onAction()
                                }
                            }
                        }
                    }

                    override fun onItemMove(
                        item: EditStatusConfig.EditHandle,
                        orientation: Float
                    ) {
                        // Any handle move re-lays out the whole box; the orientation value is not
                        // used.
                        this@EditBounderView.relayout()
                    }
                })
        }
        return null
    }
}
