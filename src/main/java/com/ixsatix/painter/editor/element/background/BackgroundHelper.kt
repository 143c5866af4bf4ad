/*
 * Converts page background data between four forms: the editor's BackgroundElementModel, the
 * legacy flat fields on PainterInfoCompatibleLayout (backgroundImage, backgroundImageInfo,
 * backgroundColor, backgroundGradient, filter), the newer LayoutBackgroundModel held in
 * layout.background, and OldBackgroundElementModel. On read, getBackgroundElement strips any
 * background elements from the layout's element list and rebuilds one from layout.background. On
 * write, applyBackgroundToLayout fills the legacy fields first and then layout.background. The
 * editor-side operations (image, colour, gradient, clear, style copy) all finish in commitElement
 * or refreshElement, and image changes are followed by a mosaic refresh. Rendering runs through
 * generateBackgroundUrl: it exports to a timestamped PNG and records the path in
 * BackgroundElementUrlCache under a hash of the layout background.
 */
@file:JvmName("BackgroundHelper")

package com.ixsatix.painter.editor.element.background

import android.graphics.Bitmap
import android.text.TextUtils
import com.ixsatix.painter.core.utils.ColorFormatter
import com.ixsatix.gdcanvasview.effects.model.GradientStop
import com.ixsatix.painter.core.model.BaseElementCoat
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.GradientInfo
import com.ixsatix.painter.core.model.LayoutBackgroundModel
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.model.PainterInfoCompatibleLayout
import com.ixsatix.painter.core.paint.ExportCallback
import com.ixsatix.painter.core.paint.export.ExportConfig
import com.ixsatix.painter.core.paint.export.GDElementExporter
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.mosaic.MosaicHelper
import com.ixsatix.painter.editor.model.OldBackgroundElementModel
import com.ixsatix.painter.editor.util.MetaInfoUtils
import coroutine.ContinuationResumer
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger
import com.ixsatix.painter.editor.util.ImageCacheDir
import com.ixsatix.painter.editor.util.ThirdPartyInfoHelper

/**
 * Acts only when the editor has a mosaic element, MosaicHelper reports it as image-filled, and its
 * coat is not hidden; otherwise it does nothing. Every caller in this file calls it right after
 * committing a background change.
 */
fun PainterEditor.refreshMosaicElement() {
    mosaicElement?.apply {
        val coat = BaseElementCoat(this)
        if (MosaicHelper.isImageFill(this) && !coat.isViewHidden()) {
            this@refreshMosaicElement.refreshElement(this)
        }
    }
}

/**
 * Public entry to buildImageFilePath, so each call yields a new PNG path named by the current
 * millisecond.
 */
fun generateBackgroundImagePath(): String {
    return buildImageFilePath()
}

/**
 * Does nothing when the editor has no background element. Passing null detaches the image, and the
 * commit happens before the mosaic refresh.
 */
fun PainterEditor.setBackgroundImageElement(
    image: ImageBoxElementModel?,
) {
    backgroundElement?.also {
        it.imageElement = image
        commitElement(it)
        refreshMosaicElement()
    }
}

/**
 * 根据布局中的旧背景字段创建布局背景模型
 */
fun PainterInfoCompatibleLayout.createLayoutBackground(): LayoutBackgroundModel {
    // Builds a LayoutBackgroundModel from the legacy flat fields, adding an image only when
    // backgroundImage is non-empty.
    val layout = this
    return LayoutBackgroundModel().apply {
        if (!TextUtils.isEmpty(layout.backgroundImage)) {
            image = LayoutBackgroundModel.Image().also { source ->
                source.url = layout.backgroundImage
                // Display size comes from the layout while natural size and opacity come from
                // backgroundImageInfo, so without that info these image fields keep their
                // defaults.
                layout.backgroundImageInfo?.also {
                    source.width = layout.width
                    source.height = layout.height
                    source.naturalWidth = it.width.toFloat()
                    source.naturalHeight = it.height.toFloat()
                    source.opacity = it.opacity
                    source.setImageTransform(it.transform)
                }
                source.repeat = layout.backgroundRepeat
                source.filterInfo = layout.filterInfo
                source.filter = layout.filter
                // Converts a pending backgroundSize into source.imageTransform in place and nulls
                // it on the layout, so reading the same layout again does not repeat the scaling.
                applyBackgroundSize(layout, source.imageTransform, source.naturalWidth, source.naturalHeight)
            }
        }
        // Colour and gradient are both copied even when both are set, whereas toLayoutBackground
        // writes only one of them.
        color = layout.backgroundColor
        isWatermarkEnable = layout.backgroundWatermarkEnable
        gradient = layout.backgroundGradient
    }
}

/**
 * The returned background holds this same ImageBoxElementModel instance (its type is set to
 * "image"), and only when its url is non-empty. A null fillColor becomes opaque white "#FFFFFFFF".
 */
fun ImageBoxElementModel.fromImageBoxElement(): BackgroundElementModel {
    val imageElement = this
    return BackgroundElementModel().also {
        it.width = imageElement.width
        it.height = imageElement.height
        it.isWatermarkEnable = imageElement.isWatermarkEnable
        if (!TextUtils.isEmpty(imageElement.url)) {
            it.imageElement = imageElement
            it.imageElement?.type = "image"
            it.imageElement?.opacity = imageElement.opacity
        }
        it.color = imageElement.fillColor ?: "#FFFFFFFF"
    }
}

/**
 * 布局背景模型 [com.ixsatix.painter.core.model.LayoutBackgroundModel]
 */
fun BackgroundElementModel.toLayoutBackground(): LayoutBackgroundModel {
    // A gradient takes precedence: when it is non-null, color is left unset on the result. The
    // image is copied field by field only when the element's url is non-empty, and a null
    // resourceType becomes "image".
    val background = this
    return LayoutBackgroundModel().also {
        it.isWatermarkEnable = background.isWatermarkEnable
        if (background.gradient != null) {
            it.gradient = background.gradient
        } else {
            it.color = background.color
        }

        if (!TextUtils.isEmpty(background.imageElement?.url)) {
            background.imageElement?.run {
                it.image = LayoutBackgroundModel.Image().also { image ->
                    image.type = type
                    image.url = url
                    image.mask = mask
                    image.width = width
                    image.height = height
                    image.left = left
                    image.top = top
                    image.naturalWidth = naturalWidth
                    image.naturalHeight = naturalHeight
                    image.opacity = opacity
                    image.setTransform(transform)
                    image.setImageTransform(imageTransform)
                    image.resourceType = resourceType ?: "image"
                    image.setFilterInfo(getFilterInfo())
                    image.filter = filter
                    image.imageEffects = imageEffects
                    image.shadows = shadows
                    image.effectedResult = effectedResult
                    image.effectScale = effectScale
                }
            }
        }
    }
}

/**
 * Copies sizes, colour (null becomes white), gradient and watermark flag. An image element is
 * created only for a non-empty url, and its Int natural sizes are widened to Float.
 */
fun OldBackgroundElementModel.fromOldBackgroundElement(): BackgroundElementModel {
    val background = this
    return BackgroundElementModel().also {
        it.naturalWidth = background.naturalWidth
        it.naturalHeight = background.naturalHeight
        it.width = background.width
        it.height = background.height
        it.color = background.color ?: "#FFFFFFFF"
        it.gradient = background.gradient
        it.isWatermarkEnable = background.isWatermarkEnable
        if (!TextUtils.isEmpty(background.url)) {
            ImageBoxElementModel().apply {
                type = "image"
                naturalWidth = background.naturalWidth.toFloat()
                naturalHeight = background.naturalHeight.toFloat()
                width = background.width
                height = background.height
                opacity = background.opacity
                dragable = true
                resizable = true
                rotatable = true
                resize = 7
                setFilterInfo(background.filterInfo)

                // The url is set through setLocalImagePath rather than assigned directly, with the
                // flag passed as true.
                setLocalImagePath(background.url, true)
                setImageTransform(background.imageTransform)
                it.imageElement = this
            }
        }
    }
}

/**
 * Returns null when the layout has no background or no background image. Inside apply, `this@run`
 * is the LayoutBackgroundModel.Image being read and plain members belong to the new element. The
 * element is marked as a background image and then goes through the same backgroundSize conversion
 * as createLayoutBackground.
 */
private fun createImageElementFromLayout(layout: PainterInfoCompatibleLayout): ImageBoxElementModel? {
    return layout.background?.image?.run {
        ImageBoxElementModel().apply {
            type = this@run.type
            dragable = true
            resizable = true
            rotatable = true
            resize = 7
            mask = this@run.mask
            url = this@run.url
            resourceType = this@run.resourceType
            naturalWidth = this@run.naturalWidth
            naturalHeight = this@run.naturalHeight
            width = this@run.width
            height = this@run.height
            left = this@run.left
            top = this@run.top
            opacity = this@run.opacity
            transform = this@run.transform
            setImageTransform(this@run.imageTransform)
            setFilterInfo(this@run.filterInfo)
            filter = this@run.filter
            imageEffects = this@run.imageEffects
            shadows = this@run.shadows
            effectedResult = this@run.effectedResult
            effectScale = this@run.effectScale
            isBackgroundImage(true)
            applyBackgroundSize(layout, imageTransform, naturalWidth, naturalHeight)
        }
    }
}

/**
 * Bridges the callback-based GDElementExporter into a suspend call that saves to filepath with no
 * alpha channel and no cover. It yields true only on success with a non-null export path. A null
 * path is routed into onFail, which logs the message and yields false.
 */
suspend fun exportBackgroundImage(model: BackgroundElementModel, filepath: String): Boolean {
    return suspendCancellableCoroutine { continuation ->
        GDElementExporter(
            model,
            ExportConfig.Builder().saveFile(filepath).useAlpha(false).drawCover(false)
                .build(),
        ).export(object : ExportCallback<Bitmap?> {
            override fun onSuccess(result: Bitmap?, exportPath: String?) {
                if (exportPath == null) {
                    onFail(RuntimeException("导出地址为null"))
                } else {
                    ContinuationResumer.resumeSafely(continuation, true)
                }
            }

            override fun onFail(e: Exception?) {
                Logger.log(
                    "BackgroundHelper",
                    "导出失败：${e?.message}",
                )
                ContinuationResumer.resumeSafely(continuation, false)
            }
        })
    }
}

/**
 * 生成刷新背景图片
 */
fun BackgroundElementModel.generateBackgroundUrl(
    complete: (localPath: String?) -> Unit,
) {
    // Runs inside ContinuationResumer.launch. On a successful export the path is cached before
    // complete is invoked, so the cache entry already exists when the callback runs. On failure
    // complete receives null.
    ContinuationResumer.launch {
        val filepath = generateBackgroundImagePath()
        if (exportBackgroundImage(this@generateBackgroundUrl, filepath)) {
            this@generateBackgroundUrl.cacheBackgroundUrl(filepath)
            complete.invoke(filepath)
        } else {
            complete.invoke(null)
        }
    }
}

/**
 * Produces ImageCacheDir.PATH + separator + "<currentTimeMillis>.png".
 */
private fun buildImageFilePath(): String {
    return ImageCacheDir.PATH + File.separator + System.currentTimeMillis() + ".png"
}

/**
 * 查找并返回布局中的背景
 */
fun PainterInfo.Layout.findBackgroundElement(): BackgroundElementModel? {
    // Returns the first BackgroundElementModel in getAllElements(false) order, or null when there
    // is none.
    getAllElements(false).forEach {
        if (it is BackgroundElementModel) {
            return it
        }
    }
    return null
}

/**
 * Every BackgroundElementModel is removed from the layout's element list before anything else,
 * even for layouts that are not PainterInfoCompatibleLayout, which get a default element. The
 * returned element therefore does not sit in that list.
 */
fun PainterInfo.Layout.getBackgroundElement(): BackgroundElementModel {
    removeBackgroundElements(this)
    return if (this !is PainterInfoCompatibleLayout) {
        BackgroundElementModel()
    } else {
        return createBackgroundElementFromLayout(this)
    }
}

/**
 * A layout with no background gives a default element. Natural sizes are truncated from the Float
 * layout size, so a width of 1080.6 gives 1080.
 */
private fun createBackgroundElementFromLayout(layout: PainterInfoCompatibleLayout): BackgroundElementModel {
    val backgroundElement = BackgroundElementModel()
    if (layout.background == null) {
        return backgroundElement
    }
    val background = layout.background
    backgroundElement.also {
        it.width = layout.width
        it.height = layout.height
        it.naturalWidth = layout.width.toInt()
        it.naturalHeight = layout.height.toInt()
        // A missing colour falls back to "#FFFFFFFF" and a missing watermark flag to false.
        it.color = background?.color ?: "#FFFFFFFF"
        it.gradient = background?.gradient
        it.isWatermarkEnable = background?.isWatermarkEnable ?: false
        it.imageElement = createImageElementFromLayout(layout)
        // Only with a background image url is the "thirdParty" meta moved: the element receives
        // the value and the layout's entry is set to null. ThirdPartyInfoHelper.copyMeta then runs
        // from layout to element.
        if (!TextUtils.isEmpty(background?.image?.url)) {
            val thirdPartyInfoValues: Any? = layout.metaInfo["thirdParty"]
            if (thirdPartyInfoValues != null) {
                it.metaInfo["thirdParty"] = thirdPartyInfoValues
                layout.metaInfo["thirdParty"] = null
            }
            ThirdPartyInfoHelper.copyMeta(layout, it)
        }
    }
    return backgroundElement
}

/**
 * 将布局的 backgroundSize 换算到图片变换中，换算后清除 backgroundSize
 */
private fun applyBackgroundSize(
    layout: PainterInfoCompatibleLayout,
    imageBoxTransform: ElementTransform,
    naturalWidth: Float,
    naturalHeight: Float,
) {
    // Acts only when backgroundSize has exactly two entries and the transform is the identity;
    // otherwise backgroundSize stays on the layout. Example: size [2000, 1000], natural 1000×500
    // and layout 1080×1920 give a = 2, d = 2, tx += 1000 − 540 = 460 and ty += 500 − 960 = −460.
    if (layout.backgroundSize != null) {
        if (layout.backgroundSize!!.size == 2 && imageBoxTransform.isIdentify()) {
            imageBoxTransform.a = layout.backgroundSize!![0] / naturalWidth
            imageBoxTransform.d = layout.backgroundSize!![1] / naturalHeight
            imageBoxTransform.tx += layout.backgroundSize!![0] / 2f - layout.width / 2f
            imageBoxTransform.ty += layout.backgroundSize!![1] / 2f - layout.height / 2f
            layout.backgroundSize = null
        }
    }
}

/**
 * Also returns true when the editor has no background element at all.
 */
fun PainterEditor.isBackgroundImageEmpty(): Boolean =
    (backgroundElement)?.imageElement == null

private fun refreshBackgroundElement(
    editor: PainterEditor,
    background: BackgroundElementModel,
    replaceColor: Boolean,
    commit: Boolean,
) {
    // An image-less background has damId, sourceId, markId and the "materials" meta cleared before
    // saving.
    if (background.imageElement == null) {
        background.damId = 0
        background.sourceId = null
        background.markId = 0L
        background.metaInfo["materials"] = null
    }
    // applyBackgroundColor passes false here and applyBackgroundColors passes true. With commit
    // false the element is only refreshed, not committed.
    background.isReplaceBackgroundColor = replaceColor
    if (commit) {
        editor.commitElement(background)
    } else {
        editor.refreshElement(background)
    }
}

/**
 * Removes the entries in place from the list that getElements returns.
 */
private fun removeBackgroundElements(layout: PainterInfo.Layout) {
    layout.getElements().apply {
        removeAll { it is BackgroundElementModel }
    }
}

/**
 * Does nothing when there is no background element. It drops the image along with its ids,
 * watermark flag and the "materials" and "thirdParty" meta, commits, refreshes the mosaic, and
 * then clears the selection.
 */
fun PainterEditor.clearBackgroundImage() {
    val editor = this
    backgroundElement?.apply {
        isReplaceBackgroundImage = false
        imageElement = null
        isWatermarkEnable = false
        damId = 0L
        sourceId = null
        markId = 0L
        metaInfo["materials"] = null
        metaInfo["thirdParty"] = null
        editor.commitElement(this)
        editor.refreshMosaicElement()
        editor.selectElement(null)
    }
}

/**
 * Returns without committing when nothing would change. A gradient is compared with valueEquals,
 * and a solid colour only when no gradient is set, by plain string equality with no format
 * conversion. A gradient model copies both gradient and color; a solid model clears the gradient.
 */
fun PainterEditor.applyBackgroundColor(backgroundColorModel: BackgroundColorModel) {
    val backgroundElement = backgroundElement ?: return
    if (backgroundColorModel.gradient != null) {
        if (backgroundColorModel.gradient!!.valueEquals(backgroundElement.gradient)) {
            return
        }
        backgroundElement.apply {
            gradient = backgroundColorModel.gradient
            color = backgroundColorModel.color
        }
    } else {
        if (backgroundElement.gradient == null && backgroundElement.color == backgroundColorModel.color) {
            return
        }
        backgroundElement.apply {
            gradient = null
            color = backgroundColorModel.color
        }
    }
    refreshBackgroundElement(this, backgroundElement, false, true)
}

fun BackgroundElementModel.cacheBackgroundUrl(imagePath: String) {
    val layoutBackgroundModel = toLayoutBackground()
    // The key hashes the full LayoutBackgroundModel together with width and height truncated to
    // Int, so any change to colour, gradient or image fields yields a different key.
    val cacheKey = LayoutBackgroundHashGenerator.generateHash(layoutBackgroundModel, width.toInt(), height.toInt())
    BackgroundElementUrlCache.putLocalPath(cacheKey, imagePath)
}

fun BackgroundElementModel.applyBackgroundToLayout(
    layout: PainterInfo.Layout,
) {
    // Layouts that are not PainterInfoCompatibleLayout are left untouched. The legacy fields are
    // written before layout.background.
    if (layout is PainterInfoCompatibleLayout) {
        writeBackgroundToLayout(layout)
        writeLayoutBackground(this, layout)
    }
}

private fun writeLayoutBackground(
    backgroundElement: BackgroundElementModel,
    layout: PainterInfoCompatibleLayout,
) {
    // layout.background is replaced with a fresh model on every call.
    layout.background = backgroundElement.toLayoutBackground()
    // "thirdParty" is copied only when the image url is non-empty and the value is non-null;
    // otherwise the layout's entry is not touched here.
    if (!TextUtils.isEmpty(backgroundElement.imageElement?.url)) {
        val thirdPartyInfoValues: Any? = backgroundElement.metaInfo["thirdParty"]
        if (thirdPartyInfoValues != null) {
            layout.metaInfo["thirdParty"] = thirdPartyInfoValues
        }
    }
}

fun BackgroundElementModel.writeBackgroundToLayout(
    layout: PainterInfoCompatibleLayout,
) {
    val backgroundElement = this
    // The watermark flag is written whether or not an image exists.
    layout.backgroundWatermarkEnable = backgroundElement.isWatermarkEnable
    if (!TextUtils.isEmpty(backgroundElement.imageElement?.url)) {
        backgroundElement.imageElement ?: return
        layout.backgroundImage = backgroundElement.imageElement!!.url
        val thirdPartyInfoValues: Any? = backgroundElement.metaInfo["thirdParty"]
        if (thirdPartyInfoValues != null) {
            layout.metaInfo["thirdParty"] = thirdPartyInfoValues
        }
        // The element image's natural size is truncated to Int for backgroundImageInfo.
        val naturalWidth: Float = backgroundElement.imageElement!!.naturalWidth
        val naturalHeight: Float = backgroundElement.imageElement!!.naturalHeight
        layout.backgroundImageInfo = PainterInfoCompatibleLayout.BackgroundImageInfo().apply {
            width = naturalWidth.toInt()
            height = naturalHeight.toInt()
            opacity = backgroundElement.imageElement!!.opacity
            // The element's horizontal and vertical flips are folded into the clone of
            // imageTransform as postScale by −1 on the matching axis.
            transform = backgroundElement.imageElement!!.imageTransform.clone()
            if (backgroundElement.imageElement!!.transform.isHorizontalFlipped()) {
                transform.postScale(-1f, 1f)
            }
            if (backgroundElement.imageElement!!.transform.isVerticalFlipped()) {
                transform.postScale(1f, -1f)
            }
        }
        layout.filterInfo = backgroundElement.imageElement!!.getFilterInfo()
        layout.filter = backgroundElement.imageElement!!.filter
    } else {
        // Without an image, every legacy image field and the "thirdParty" meta are cleared.
        layout.backgroundImage = null
        layout.metaInfo["thirdParty"] = null
        layout.backgroundImageInfo = null
        layout.filterInfo = null
        layout.filter = null
    }
    // Gradient takes precedence. With a gradient, backgroundColor keeps its old value; without
    // one, the color is written and backgroundGradient is cleared.
    if (backgroundElement.gradient != null) {
        layout.backgroundGradient = backgroundElement.gradient
    } else {
        layout.backgroundGradient = null
        layout.backgroundColor = backgroundElement.color
    }
}

fun PainterEditor.applyBackgroundColors(
    colors: List<String>,
    angle: Float = -90f, commit: Boolean = true,
) {
    // Does nothing without a background element. A single colour is converted from ARGB to RGBA
    // before it is compared and stored. More colours become a linear gradient at the given angle
    // (default −90).
    val backgroundElement = backgroundElement ?: return
    if (colors.size == 1) {
        if (backgroundElement.gradient == null && backgroundElement.color == ColorFormatter.convertARGB2RGBA(
                colors[0],
            )
        ) {
            return
        }
        backgroundElement.apply {
            gradient = null
            color = (ColorFormatter.convertARGB2RGBA(colors[0]))!!
        }
    } else {
        val stops = colors.mapIndexed { index, color ->
            GradientStop().apply {
                this.color = ColorFormatter.convertARGB2RGBA(color)
                // Stops are spread evenly: three colours get offsets 0, 0.5 and 1.
                this.offset = index / (colors.size - 1.0f)
            }
        }
        val gradientInfo = GradientInfo().apply {
            byLine = 0
            type = "linear"
            this.angle = angle
            this.stops = stops
        }
        // An equal gradient returns early, so no refresh or commit happens.
        if (gradientInfo.valueEquals(backgroundElement.gradient)) {
            return
        }
        backgroundElement.gradient = gradientInfo
    }
    // With commit false the change is only refreshed; commitBackgroundColor records it later.
    refreshBackgroundElement(this, backgroundElement, true, commit)
}

/**
 * Records the background colour applied with commit = false (while a picker was open) as one history step.
 */
fun PainterEditor.commitBackgroundColor() {
    val backgroundElement = backgroundElement ?: return
    commitElement(backgroundElement)
}

/**
 * The page background the editor was opened with: the colour or gradient its page stores (the page is written back only on
 * save); null when the page stores neither.
 */
fun PainterEditor.getOriginalBackgroundColor(): BackgroundColorModel? {
    val layout = painterInfo.mainLayout as? PainterInfoCompatibleLayout ?: return null
    if (layout.backgroundColor == null && layout.backgroundGradient == null) return null
    // With only a gradient stored, the colour falls back to BackgroundElementModel.DEF_BG_COLOR
    // and the gradient is attached.
    return BackgroundColorModel(layout.backgroundColor ?: BackgroundElementModel.DEF_BG_COLOR).apply {
        gradient = layout.backgroundGradient
    }
}

/**
 * Carries the current background's identify, image opacity (1 when it has no image) and filter
 * onto the incoming model, then commits it and refreshes the mosaic. Does nothing when the editor
 * has no background.
 */
fun PainterEditor.copyBackgroundStyle(
    backgroundElementModel: BackgroundElementModel,
) {
    val editor = this
    val backgroundElement = backgroundElement ?: return
    val identify: Long = backgroundElement.identify
    val opacity: Float = backgroundElement.imageElement?.opacity ?: 1F
    val filterInfo: ElementNewFilter? = backgroundElement.imageElement?.getFilterInfo()
    val newFilterId = backgroundElement.getFilterId()
    backgroundElementModel.apply {
        this.identify = identify
        backgroundElementModel.imageElement?.opacity = opacity
        // Category, colour and gradient are carried over only when the incoming model has an
        // image.
        if (backgroundElementModel.imageElement != null) {
            backgroundElementModel.imageElement?.category = backgroundElement.imageElement?.category
            backgroundElementModel.color = backgroundElement.color
            backgroundElementModel.gradient = backgroundElement.gradient
        }
        // The current image's filter info and the element's filter id are applied only when the
        // incoming model has no filter of its own.
        if (backgroundElementModel.getFilterInfo() == null) {
            backgroundElementModel.setFilterInfo(filterInfo)
            MetaInfoUtils.putValue(backgroundElementModel.metaInfo, "filter", newFilterId)
        }
        selected = true
        dragable = true
        resizable = true
        rotatable = true
        editor.commitElement(this)
        editor.refreshMosaicElement()
    }
}
