/*
 * Shows the property bar for the watermark being edited and sends each bar item on by its tag.
 * Copy, layer, opacity, nudge and delete go to the base fragment's handlers. Four tags open a
 * watermark edit fragment through the editor manager, and one opens the custom watermark screen
 * with the logo's url. Another exports the watermark as a bitmap and saves it to the album. The
 * watermark is read from currentEditElement on each click, and every tab click is reported to the
 * analytic delegate before it is handled.
 */
package com.ixsatix.module.ttxs.imageedit.watermark

import android.graphics.Bitmap
import android.view.View
import app.common.toast.ToastUtils
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.PropertyBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoEditWatermarkPropertyBinding
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.paint.ExportCallback
import com.ixsatix.painter.core.paint.export.GDElementExporter
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import mvp.MvpView

/**
 * 水印属性面板: its bar's items act on the selected watermark (content, style, tile and font open the watermark editor
 * on that tab).
 */
class WatermarkPropertyMenuFragment : PropertyBaseFragment<MvpView, PhotoEditBasePresenter<MvpView>>() {

    companion object {
        @JvmStatic
        fun newInstance() = WatermarkPropertyMenuFragment()
    }

    /**
     * Null whenever the element being edited is not a watermark; each use below stops in that
     * case.
     */
    private val watermark: WatermarkElementModel? get() = currentEditElement as? WatermarkElementModel

    override fun getLayoutId() = R.layout.fragment_photo_edit_watermark_property

    override fun getPanelViewId() = R.id.ll_mark_watermark_property_panel

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        val bar = FragmentPhotoEditWatermarkPropertyBinding.bind(rootView).bottomBar
        // With no watermark selected, setup returns here, before the close and item listeners are
        // attached.
        bar.setItemData(MarkTabLayoutItemFactory.createWatermarkTabItems(watermark ?: return, false))
        bar.setOnCloseClickListener {
            cancelCurrentEditState()
            finish()
        }
        bar.setOnItemClickListener { _, tag, _ ->
            val mark = watermark ?: return@setOnItemClickListener
            // Every click is reported, including tags the when below does not handle.
            propertyAnalyticDelegate?.reportTabClickByType(tag)
            when (tag) {
                112 -> onElementCopyClick()
                // editElement builds the fragment for this tag; when it returns null, nothing is
                // shown.
                10, 0, 15, 22 -> editorManager?.let { manager -> manager.showFragment(manager.editElement(mark, tag, true) ?: return@let) }
                116 -> onElementLayerClick()
                113 -> onElementAlphaClick()
                114 -> download(mark)
                16 -> WatermarkHelper.openCustomWatermark(activity, mark.logoElement?.url)
                117 -> onElementNudgeClick()
                110 -> onElementDeleteClick()
            }
        }
    }

    /** The watermark's picture, saved to the album. */
    private fun download(mark: WatermarkElementModel) {
        // The toast appears only when a non-null bitmap is saved and the save gives a file result;
        // a null bitmap or a failed export shows nothing.
        GDElementExporter(mark, null, true).export(object : ExportCallback<Bitmap> {
            override fun onSuccess(result: Bitmap?, filePath: String?) {
                if (result != null && BitmapWriter.saveToGallery(result) is BitmapWriter.ImageDecodeResult.FileImageResult) {
                    // Posted through runOnUiThread, so the toast shows on the main thread
                    // whichever thread the export calls back on.
                    runOnUiThread { ToastUtils.show(R.string.mark_save_image_to_gallery) }
                }
            }

            override fun onFail(e: Exception?) {}
        })
    }

    override fun createPropertyAnalyticDelegate() = WatermarkPropertyAnalyticVMDelegate(this, object : BasePropertyAnalyticVMDelegate.PropertyContext {
        override fun getElement(): BaseElement? = currentEditElement

        // Compares the host page type with the literal, ignoring case; a null type gives false.
        override fun isMark() = "host_page_img_mark_type".equals(mActivityCallback?.getHostPageType(), ignoreCase = true)
    })

    /**
     * Null if the base class's delegate is not a WatermarkPropertyAnalyticVMDelegate.
     */
    override fun getPropertyAnalyticDelegate() = super.getPropertyAnalyticDelegate() as? WatermarkPropertyAnalyticVMDelegate
}
