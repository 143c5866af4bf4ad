/*
 * Drives the scrawl panel's bottom layout: the shape list adapter, the close and style buttons,
 * and the adjust tab background. Picking a shape stores it in menuConfig.shape and switches the
 * tab. After a 50 ms delay it posts a series of view model events describing the change. Observers
 * on menuConfigLiveData and opacityEvent feed back into the layout's colour and shape highlight.
 * shapeAdapter is null until onViewCreated, so adapter calls made before then are skipped.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment

import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.scrawl.adapter.ScrawlDrawShapeAdapter
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.bean.SyncShapeTypeChange
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel
import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.PaintMenuPanelBottomLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentScrawlNewMenuBinding

import com.ixsatix.painter.core.utils.ColorFormatter

import shapetype.ExportTypeChecker

import scrawlhelper.ScrawlEditorHelper

class ScrawlBottomUIDelegate(
        fragment: Fragment?,
        viewModel: ScrawlPanelViewModel
) : PhotoUIViewBindingDelegate<FragmentScrawlNewMenuBinding, ScrawlPanelViewModel>(fragment, viewModel) {

    /**
     * Assigned in onViewCreated; while null, the adapter calls in reselectShape,
     * refreshShapeSelect and updateShapeSelection do nothing.
     */
    private var shapeAdapter: ScrawlDrawShapeAdapter? = null
    /**
     * The selected background shows only when styleMode is true and the style list is hidden, or
     * styleMode is false and the list is visible. A null editor makes both comparisons false, so
     * the background stays transparent.
     */
    private fun updateAdjustBackground(styleMode: Boolean) {
        val shouldShowSelected = if (styleMode) {
            getViewModel().editor?.isStyleListVisible() == false
        } else {
            getViewModel().editor?.isStyleListVisible() == true
        }
        val adjustContainer = getBinding().bottomLayout.adjustContainer
        adjustContainer?.setBackgroundResource(if (shouldShowSelected) R.drawable.bg_scarw_bottom_style_tab_select_shape else R.color.transparent)
    }


    override fun bindViewModel() {
        super.bindViewModel()
        getViewModel().menuConfigLiveData.observeData(getImageFragment()) {
            // A null or empty styleColor falls back to the red default. A string that parseColor
            // rejects throws, and the catch keeps the layout's previous colour.
            try {
                getBinding().bottomLayout.setRoundColorLayout(Color.parseColor(ColorFormatter.format(if (it.styleColor.isNullOrEmpty()) "#F63939" else it.styleColor)))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // Each opacity event re-highlights the shape stored in menuConfig as not hollow.
        getViewModel().opacityEvent.observeData(getImageFragment()) { _: Boolean -> syncShapeFromModel() }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        getBinding().bottomLayout.setLayoutListener(object : PaintMenuPanelBottomLayout.PaintMenuListener {
            override fun onCloseBtnClick() {
                getViewModel().maskEvent.postEvent()
                getViewModel().isMaskEnabled = true
                getImageFragment()?.finish()
            }

            override fun onStyleBtnClick() {
                triggerBottomTabClick(type = 0)
            }
        })
        // A list position is mapped to a shape key through ExportTypeChecker, and list picks take
        // the non-long-highlight path of selectShape.
        val shapeAdapter = ScrawlDrawShapeAdapter(object : ScrawlDrawShapeAdapter.OnShapeSelectedListener {
            override fun onShapeSelected(position: Int) {
                val shapeKey = ExportTypeChecker.getExportTypeForPosition(position)
                selectShape(shapeKey, false)
            }
        })
        getBinding().bottomLayout.setAdapter(shapeAdapter)
        this.shapeAdapter = shapeAdapter
    }


    fun hidePanel() {
        getBinding().bottomLayout.visibility = View.GONE
    }

    /**
     * Re-applies the stored shape through the long-highlight path. After 200 ms it re-syncs the
     * highlight, posts a style reset and re-emits menuConfig so the colour observer runs again.
     */
    fun reselectShape() {
        shapeAdapter?.setSelectedShape(getViewModel().menuConfig.shape, false)
        val type = getViewModel().menuConfig.shape
        selectShape(type, true)
        postDelayed(Runnable {
            syncShapeFromModel()
            getViewModel().resetStyleEvent.postEvent()
            getViewModel().menuConfigLiveData.value = getViewModel().menuConfig
        }, 200)
    }

    fun refreshShapeSelect() {
        // Does nothing while the adapter has not been created yet.
        shapeAdapter?.selectedPosition?.let {
            getBinding().bottomLayout.setShapeSelect(it)
        }
    }

    fun updateShapeSelection(type: String?, isHollowStatus: Boolean) {
        shapeAdapter?.setSelectedShape(type, isHollowStatus)
        val position = ExportTypeChecker.getPositionForExportType(type)
        getBinding().bottomLayout.setShapeSelect(position)
    }

   private fun syncShapeFromModel() {
        val currentType = getViewModel().menuConfig.shape
        updateShapeSelection(currentType, false)
    }

    /**
     * Type 0 comes from the style button, and any other value takes the second branch. Both
     * branches show the toolbar only when the style list is hidden and shadow is off. Only the
     * non-zero branch posts a hide event in the other case. Each branch then posts its own event:
     * opacity for 0, colour picker otherwise.
     */
    fun triggerBottomTabClick(type: Int) {
        updateAdjustBackground(type == 0)
        if (type == 0) {
            val shouldShowToolbar = getViewModel().editor?.isStyleListVisible() == false
            if (shouldShowToolbar && !getViewModel().isShadowEnabled) {
                getViewModel().toolbarVisibleEvent.postEvent()
            }
            getViewModel().opacityEvent.postEvent()
        } else {
            val shouldShowToolbar = getViewModel().editor?.isStyleListVisible() == false
            if (shouldShowToolbar && !getViewModel().isShadowEnabled) {
                getViewModel().toolbarVisibleEvent.postEvent()
            } else {
                getViewModel().toolbarGoneEvent.postEvent()
            }
            getViewModel().colorPickerEvent.postEvent()
        }
    }


    /**
     * With fromLongHighlight, freezeResize is read before stroke is forced on. Example: shadow
     * false and stroke false gives freezeResize false, so tab 0 opens and stroke becomes true.
     * Shadow false and stroke true gives tab 1.
     */
    fun selectShape(shapeType: String, fromLongHighlight: Boolean) {
        if (fromLongHighlight) {
            val freezeResize = !getViewModel().isShadowEnabled && getViewModel().isStrokeEnabled
            if (!getViewModel().isShadowEnabled) {
                getViewModel().isStrokeEnabled = true
            }
            val positionType = if (freezeResize) 1 else 0
            triggerBottomTabClick(type = positionType)
        } else {
            triggerBottomTabClick(type = 1)
            // A null editor returns here, so the shape is not stored and no events follow.
            val editor = getViewModel().getGDEditor() ?: return

            // This comparison has to run before menuConfig.shape is overwritten below, or a
            // changed shape would never clear the selection.
            if (getViewModel().menuConfig.shape != shapeType && editor.getSelectedElement() != null) {
                editor.setSelectedElement(null)
            }
        }
        getViewModel().menuConfig.shape = shapeType
        // The shape events go out 50 ms after the new shape has been stored in menuConfig.
        postDelayed(Runnable {
            onShapeTypeSelected(shapeType, fromLongHighlight)
        }, 50)
    }

    private fun onShapeTypeSelected(shapeType: String, fromLongHighlight: Boolean) {
        getViewModel().shapeChangeEvent.postValue(shapeType)
        getViewModel().tabShapeAnalyticSelectEvent.postValue(shapeType)
        getViewModel().shapeCopyEvent.postEvent()
        getViewModel().resetStyleEvent.postEvent()
        // List picks mark opacity as modified; long-highlight reselection does not.
        val opacityModified = !fromLongHighlight
        getViewModel().syncShapeTypeEvent.value = SyncShapeTypeChange(shapeType, fromLongHighlight, true, opacityModified)
        val editor1 = getViewModel().getGDEditor()
        // When the editor reports that styles are unsupported, the style index resets to 0. A null
        // editor leaves the index unchanged.
        if (editor1 != null && !ScrawlEditorHelper.isStyleSupported(editor1)) {
            getViewModel().menuConfig.setStyleIndex(0)
        }
        getViewModel().lineWidthEvent.postEvent()
    }

    /**
     * Returns null unless the host fragment is an ImageMarkBaseFragment.
     */
    fun getImageFragment(): ImageMarkBaseFragment<*, *>? {
        val imageFragment = getTheFragment()
        if (imageFragment is ImageMarkBaseFragment<*, *>) {
            return imageFragment
        }
        return null
    }

    companion object

}
