/*
 * Shows an image or GIF template preview. setupViews binds the layout and either loads an existing
 * local file or starts an export through the base class. loadPreview hides the loading view,
 * records the path on the bean and loads the file with a size cap and the memory cache skipped.
 * The export type is "gif" when the painter contains a GIF element and "image" otherwise.
 */
package com.ixsatix.module.ttxs.imageedit.module.preview

import android.os.Bundle
import android.view.View
import com.ixsatix.module.ttxs.imageedit.module.preview.bean.TemplatePreviewBean
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoTemplateImagePreviewBinding
import imageloader.ImageLoadRequest
import imageloader.ImageLoader
import kotlin.ranges.m_2
import com.ixsatix.painter.core.utils.BitmapLoader

/**
 * 影响因素：
 * 1、GIF图
 * 2、大图加载尺寸
 *
 * 更新逻辑：
 * 1、已有本地图片时直接使用
 * 2、否则导出后更新预览图
 */
class TemplateImagePreviewFragment(templatePreviewBean: TemplatePreviewBean) : BaseTemplatePreviewFragment(templatePreviewBean) {

    companion object {
        /**
         * Passed as a float limit to BitmapLoader.limitSize.
         */
        private const val MAX_SIZE = 25000000

        /**
         * The export task id goes into the arguments so the base class can read it through
         * exportTaskId.
         */
        fun create(previewBean: TemplatePreviewBean): TemplateImagePreviewFragment {
            val fragment = TemplateImagePreviewFragment(previewBean)
            val bundle = Bundle().also {
                it.putString(BaseTemplatePreviewFragment.KEY_EXPORT_TASK_ID, previewBean.exportTaskId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var bind: FragmentPhotoTemplateImagePreviewBinding? = null

    private fun prepareLoadImage() {
        if (!isAdded) return
        val localPath = templatePreviewBean.localPath
        // Only null triggers an export here. An empty path is passed straight to loadPreview.
        if (localPath != null) {
            loadPreview(localPath)
        } else {
            startExport()
        }
    }

    override fun loadPreview(localPath: String) {
        if (!isAdded) return
        val bind = this.bind
        bind?.loadingContent?.visibility = View.GONE
        // Storing the path means a later onRealResume loads this file instead of exporting again.
        templatePreviewBean.localPath = localPath

        val request = ImageLoadRequest().apply {
            setSkipMemoryCache(true)
        }
        // 限制大图的加载尺寸
        val bitmapSize = BitmapLoader.getImageSize(localPath)
        // The return value is not used. The next line reads bitmapSize after this call.
        BitmapLoader.limitSize(bitmapSize, MAX_SIZE.toFloat())
        // A single value derived from width and height is used for both request dimensions.
        val reqSize = m_2.g(bitmapSize[0], bitmapSize[1])
        request.setSize(reqSize, reqSize)
        val fragment = this
        val previewImage = bind?.previewImage
        val loader = ImageLoader.getInstance()
        loader.load(fragment, localPath, previewImage, request)
    }

    override fun getExportType(): String {
        // This never returns "video", so the base class's video-only export arguments stay false
        // and null for this page.
        return if (PainterInfoUtil.isContainGifElement(templatePreviewBean.painterInfo.allElements))
            "gif" else "image"
    }


    override fun getLayoutId(): Int = R.layout.fragment_photo_template_image_preview

    override fun setupViews(rootView: View) {
        bind = FragmentPhotoTemplateImagePreviewBinding.bind(rootView)
        prepareLoadImage()
    }

    override fun getLoadingView(): View? = bind?.loadingContent

    override fun getCirclePercentView() = bind?.circlePercentView
}
