/*
 * Prepares editor elements for saving to the user's material storage. It gives watermark, mosaic,
 * QR code and background elements prefixed random record ids, and it lays out watermarks against
 * the canvas size. It then serializes a cleaned clone of the element, with canvas and layout data,
 * to JSON and stores the resulting resource bean locally. autoAddLibraryPreHandle copies whatever
 * recordId the element already holds, so ids from assignRecordIds must be set first. The remaining
 * helpers turn the element's class into a type string or a localized label, and decide which
 * elements can be marked and reset before marking.
 */
package com.ixsatix.module.ttxs.imageedit.dam

import android.content.Context

import flutter.bridge.FlutterBridge
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.dam.UploadElementContentBean
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDamDataManager
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkLayoutHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.LayoutBorderModel
import com.ixsatix.painter.core.model.LayoutMosaicModel
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import com.ixsatix.painter.editor.element.svg.SvgElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.CompatibleElementModel
import com.ixsatix.painter.editor.model.InnerBorderElementModel
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkImageElementModel

import com.ixsatix.module.common.gson.HlgGson

import java.util.HashMap
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageMarkDamUtils {
    /**
     * Assigns a fresh id only to watermark, mosaic, QR code and background elements; null and
     * other types are left unchanged. Width and height are the canvas size, truncated to Int for
     * the watermark layout, so 1079.9 becomes 1079.
     */
    @JvmStatic
    fun assignRecordIds(element: BaseElement?, width: Float, height: Float) {
        when (element) {
            is WatermarkElementModel -> {
                element.recordId = newWatermarkRecordId()
                WatermarkLayoutHelper.layoutWatermark(width.toInt(), height.toInt(), element)
            }
            is MosaicElementModel -> {
                element.recordId = newMosaicRecordId()
            }
            is QRCodeGroupElementModel -> {
                element.recordId = newQrcodeRecordId()
            }
            is BackgroundElementModel -> {
                element.recordId = newBackgroundRecordId()
            }
        }
    }

    /**
     * Runs on the main dispatcher and returns null for null or for any type other than mosaic,
     * watermark, QR code and background. The preview is the watermark's logo url, the mosaic url,
     * the QR code image url or the background image url, and that last one may be null.
     */
    @JvmStatic
    suspend fun autoAddLibraryPreHandle(element: BaseElement?, width: Float, height: Float): ImageMarkResourceBean? =  withContext(Dispatchers.Main) {

        var url = element?.imageUrl
        // This default only survives for QR codes, because every other matched branch overwrites
        // it and unmatched types produce no bean.
        var type = "qrcode"
        when (element) {
            is WatermarkElementModel -> {
                WatermarkLayoutHelper.layoutWatermark(width.toInt(), height.toInt(), element)
                type = "watermark"
                url = element.logo.url
            }
            is QRCodeGroupElementModel -> {
                url = element.imageUrl
            }
            is MosaicElementModel -> {
                type = "mosaic"
                url = element.url
            }
            is BackgroundElementModel -> {
                type = "board"
                url = element.imageElement?.url
            }
        }
        val bean = when (element) {
            is MosaicElementModel, is WatermarkElementModel, is QRCodeGroupElementModel, is BackgroundElementModel -> {
                ImageMarkResourceBean().apply {
                    markDam()
                    functionType = type
                    // The !! cannot throw here, because null matches none of the is-checks in this
                    // branch.
                    recordId = element!!.recordId
                    preview = url
                    // The record JSON is built before the bean is stored, so the stored copy
                    // already carries it.
                    record = toUploadJson(element, width, height)
                    ImageMarkDamDataManager.addStorageToLocal(this, false)
                }
            }
            else -> null
        }
        bean
    }

    /**
     * Serializes a clone, so the caller's element keeps its position and transforms.
     */
    @JvmStatic
    fun toUploadJson(baseElement: BaseElement, width: Float, height: Float): String {
        val element = baseElement.clone()
        // Every type except watermarks is moved to the origin with a fresh transform and no 3D
        // transform. Watermarks keep the placement set by layoutWatermark.
        if (element !is WatermarkElementModel) {
            element.left = 0f
            element.top = 0f
            element.transform = ElementTransform()
            element.transform3D = null
        }
        val bean = UploadElementContentBean()
        bean.type = getElementType(element)
        val globalBean = UploadElementContentBean.GlobalBean()
        bean.global = globalBean
        val uploadElementLayoutBean = UploadElementContentBean.UploadElementLayoutBean()
        uploadElementLayoutBean.width = width
        uploadElementLayoutBean.height = height
        bean.layout = uploadElementLayoutBean
        val canvasInfo = UploadElementContentBean.CanvasInfo()
        canvasInfo.width = width
        canvasInfo.height = height
        bean.canvasInfo = canvasInfo
        // Mosaics write their fields straight onto the bean with no model, and their sizes are
        // truncated to Int. Borders send the model plus a border layout. Backgrounds send only
        // layout fields. Every other type sends just the model.
        when (element) {
            is MosaicElementModel -> {
                bean.width = element.width.toInt()
                bean.height = element.height.toInt()
                bean.fillType = element.fillType
                bean.url = element.url
                bean.color = element.color
                bean.blur = element.blur
                bean.layout.mosaic = toMosaicLayout()
            }
            is InnerBorderElementModel -> {
                bean.model = element
                bean.layout.border = toBorderLayout(element)
            }
            is BackgroundElementModel -> {
                bean.layout.isBackgroundWatermarkEnable = element.isWatermarkEnable
                val imageElement = element.imageElement
                // Image info is written only when the background image has a non-empty url. Its
                // natural size is truncated, so 640.7 becomes 640.
                if (StringUtils.isNotEmpty(imageElement?.url)) {
                    imageElement?.let {
                        bean.layout.backgroundImage = it.url
                        val naturalWidth = it.naturalWidth
                        val naturalHeight = it.naturalHeight
                        bean.layout.backgroundImageInfo= UploadElementContentBean.BackgroundImageInfo().apply {
                            this.width = naturalWidth.toInt()
                            this.height = naturalHeight.toInt()
                            opacity = it.opacity
                            transform = it.imageTransform
                        }
                        bean.layout.filterInfo=it.getFilterInfo()
                    }
                }
                // A gradient takes precedence over a color, and only one of the two is written.
                if (element.gradient != null) {
                    bean.layout.backgroundGradient = element.gradient
                } else {
                    bean.layout.backgroundColor = element.color
                }
            }
            else -> {
                bean.model = element
            }
        }
        return HlgGson.get().toJson(bean)
    }

    /** The layout's mosaic of a mosaic material (the layout model holds no values of its own). */
    private fun toMosaicLayout() = LayoutMosaicModel()

    /** The layout's border of an inner-border material: its nine-patch image, width and opacity. */
    private fun toBorderLayout(element: InnerBorderElementModel) = LayoutBorderModel().apply {
        image = element.image
        imageRepeat = element.imageRepeat
        imageSlice = element.imageSlice
        width = element.borderWidth
        opacity = element.opacity
    }

    /**
     * Each id is the type prefix followed by a random UUID, for example "mosaic-" plus a
     * 36-character UUID string, so ids of different types never collide.
     */
    @JvmStatic
    fun newBackgroundRecordId() = "background-" + UUID.randomUUID()

    @JvmStatic
    fun newMosaicRecordId() = "mosaic-" + UUID.randomUUID()

    @JvmStatic
    fun newQrcodeRecordId() = "qrcode-" + UUID.randomUUID()

    @JvmStatic
    fun newWatermarkRecordId() = "watermark-" + UUID.randomUUID()

    /**
     * Fills the localized saved message with a label for the element's kind. Text and text-stick
     * groups share one label, image boxes and SVGs share the sticker label, and any other type
     * gets an empty string.
     */
    @JvmStatic
    fun buildSavedMessage(element: BaseElement): String {
        val context = IxsatixApplication.d()
        val string = context.getString(R.string.mark_saved_to_my_storage)
        val builder = String.format(
            string,
            when (element) {
                is TextElementModel -> {
                    context.getString(R.string.mark_text)
                }
                is TextStickGroupElementModel -> {
                    context.getString(R.string.mark_text)
                }
                is ImageBoxElementModel -> {
                    context.getString(R.string.mark_stick)
                }
                is SvgElementModel -> {
                    context.getString(R.string.mark_stick)
                }
                is WatermarkElementModel -> {
                    context.getString(R.string.mark_watermark)
                }
                is QRCodeGroupElementModel -> {
                    context.getString(R.string.mark_qrcode)
                }
                is InnerBorderElementModel -> {
                    context.getString(R.string.mark_border)
                }
                is BackgroundElementModel -> {
                    context.getString(R.string.mark_background)
                }
                is MosaicElementModel -> {
                    context.getString(R.string.mark_mosaic)
                }
                else -> {
                    ""
                }
            }
        )
        return builder
    }

    /**
     * Gives the type string written into the upload JSON. A when takes the first branch that
     * matches, so an element passing several checks gets the earliest branch's value, and unlisted
     * types get "".
     */
    @JvmStatic
    fun getElementType(element: BaseElement): String {
        return when (element) {
            is TextElementModel -> "text"
            is TextStickGroupElementModel -> "text"
            is ImageBoxElementModel -> "image"
            is SvgElementModel -> "image"
            is WatermarkElementModel -> "watermark"
            is QRCodeGroupElementModel -> "qrcode"
            is InnerBorderElementModel -> "border"
            is BackgroundElementModel -> "background"
            is MosaicElementModel -> "mosaic"
            else -> ""
        }
    }

    /**
     * Accepts only plain image boxes. It rejects compatible elements, watermark images, animated
     * images and video resources.
     */
    @JvmStatic
    private fun isStaticImageElement(element: BaseElement?): Boolean {
        return element is ImageBoxElementModel && element !is CompatibleElementModel && element !is WatermarkImageElementModel && !element.isAnimatedImageResource && !element.isVideoResourceType
    }

    /**
     * Null is never markable. Mosaic and background elements are not accepted here, even though
     * the upload code handles them.
     */
    @JvmStatic
    fun isMarkableElement(element: BaseElement?): Boolean {
        return element is TextElementModel ||
                element is TextStickGroupElementModel ||
                isStaticImageElement(element) ||
                element is SvgElementModel ||
                element is WatermarkElementModel ||
                element is QRCodeGroupElementModel ||
                element is InnerBorderElementModel
    }

    /**
     * Does nothing unless mode is 4. In that mode it sets both transforms to null rather than to a
     * fresh ElementTransform.
     */
    @JvmStatic
    fun resetForMark (mode: Int, element: BaseElement?) {
        if (mode != 4) {
            return
        }
        element?.transform = null
        element?.transform3D = null
        if (element is ImageBoxElementModel) {
            // Auto matting is turned off for an image resource flagged either by its category or
            // by the flag. The category is cleared only when it was "autoMatting".
            if (element.isImageResourceType && (("autoMatting" == element.category) || element.isAutoMatting)) {
                element.isAutoMatting = false
                if ("autoMatting" == element.category) {
                    element.setCategory("")
                }
            }
        }
    }

    /**
     * Opens the Flutter help route with initialHelpType set to "dam". The context may be null.
     */
    fun showHelpPage(context: Context?) {
        val map = HashMap<String, String>()
        map["initialHelpType"] = "dam"
        FlutterBridge.Companion.getInstance().openUri(context, "/image_editor_help_page", map)
    }

}
