/*
 * Normalizes and transforms painter documents, where a PainterInfo holds layouts and each layout
 * holds elements. initPainterInfo rewrites fields of the document in place: parent links, URLs,
 * resize flags, resource types, filter types, colors, text content and categories.
 * initPainterInfoElements and initElement then recompute text sizes and re-lay out containers.
 * saveBatchId and restoreBatchId work as a pair: save records each element's identify in metaInfo,
 * and restore gives every element a fresh identify and passes the recorded value to BatchIdUtils.
 * The query helpers report template ids and whether element lists hold animated or video image
 * boxes, and scalePainterInfo returns a scaled copy.
 */
package com.ixsatix.module.ttxs.imageedit.util

import android.text.TextUtils
import com.ixsatix.painter.core.utils.ColorFormatter
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.ttxs.imageedit.bean.TemplateInfoBean
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementParent
import com.ixsatix.painter.core.model.ICloneInterface
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.ext.isLittleApng
import com.ixsatix.painter.editor.element.imagebox.ext.isLittleGif
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.lineframe.LineFrameBackgroundElementModel
import com.ixsatix.painter.editor.element.lineframe.LineFrameElementModel
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import com.ixsatix.painter.editor.element.scrawl.ScrawlElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.CompatibleElementModel
import com.ixsatix.painter.editor.model.GroupElementModel
import com.ixsatix.painter.editor.model.ImageBoxCategory
import com.ixsatix.painter.editor.model.InnerBorderElementModel
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.editor.util.BatchIdUtils
import com.ixsatix.painter.editor.util.ElementScaleUtils
import com.ixsatix.painter.editor.util.ImageBoxCategoryUtils
import com.ixsatix.painter.editor.util.LineFrameUtil
import com.ixsatix.painter.editor.util.TextElementUtil
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

object PainterInfoUtil {
    /**
     * 将 Layout 中的 autoMatting 图层转换成 mainImg 图层
     * @param layout
     */
    @JvmStatic
    fun compatAutoMatting(layout: PainterInfo.Layout) {
        // Only image boxes whose category is exactly "autoMatting" change, and the isAutoMatting
        // flag keeps the fact that the category was renamed.
        val elements = layout.getAllElements(true)
        for (element in elements) {
            if (element is ImageBoxElementModel) {
                val imageBox = element
                if ("autoMatting" == imageBox.category) {
                    imageBox.category = "mainImg"
                    imageBox.isAutoMatting = true
                }
            }
        }
    }

    /**
     * 初始化图层，该方法会修改painterInfo中的内容，
     * 如需保留原对象，传参时可调用painterInfo.clone()。
     * @param painterInfo
     */
    @JvmStatic
    fun initPainterInfo(painterInfo: PainterInfo) {
        // Each element gets its layout as parent, including every element returned by
        // getAllElements(true).
        for (layout in painterInfo.layouts) {
            for (element in layout.getAllElements(true)) {
                element.parent = layout
                if (element is CompatibleElementModel) {
                    // Compatible elements always copy imageUrl into url, while image boxes below
                    // only fill url when it is empty.
                    element.url = element.imageUrl
                } else if (element is ImageBoxElementModel) {
                    element.fixValues()
                    if ("autoMatting" == element.category) {
                        element.category = "mainImg"
                        element.isAutoMatting = true
                    }
                    if (TextUtils.isEmpty(element.url)) {
                        element.url = element.imageUrl
                    }
                    // Applies only to elements with no version and resize 0. Image types get
                    // resize 7, while mask types are instead made resizable and horizontally
                    // resizable.
                    if (TextUtils.isEmpty(element.version) && element.getResize() == 0) {
                        if (element.isImageType) {
                            element.resize = 7
                        } else if (element.isMaskType) {
                            element.isResizable = true
                            element.isResizeHorizontalEnable = true
                        }
                    }
                    //根据url判断是否gif/apng/视频，补全resourceType
                    if (ImageUtils2.isGif(element.url) && !element.isGifResourceType) {
                        element.resourceType = "gif"
                    }
                    if (ImageUtils2.isApng(element.url) && !element.isAPNGResourceType) {
                        element.resourceType = "apng"
                    }
                    if (ImageUtils2.isVideo(element.url)) {
                        element.resourceType = "video"
                    }
                    // filterType is filled only while it is still 0 and the category maps to a
                    // known ImageBoxCategory with a nonzero effect, so a filter that is already
                    // set is never overwritten.
                    if (element.filterType == 0 && !TextUtils.isEmpty(element.category)) {
                        val imageBoxCategory: ImageBoxCategory? = ImageBoxCategoryUtils.getCategory(element.category)
                        if (imageBoxCategory != null && imageBoxCategory.getSpeciallyEffect() != 0) {
                            element.filterType = imageBoxCategory.getSpeciallyEffect()
                        }
                    }
                } else if (element is TextElementModel) {
                    element.padding = FloatUtils.format(element.padding)
                    // Each rich-text part is normalized and its color formatted. The plain content
                    // is then rebuilt by joining the parts, e.g. parts "Hi " and "there" give "Hi
                    // there", so content always matches the parts.
                    if (element.hasRichText()) {
                        val content = StringBuilder()
                        for (text in element.contents) {
                            text.content = StringUtils.normalize(text.content)
                            text.color = ColorFormatter.format(text.color)
                            content.append(text.content)
                        }
                        element.content = content.toString()
                    } else {
                        element.content = StringUtils.normalize(element.content)
                    }
                    element.writingMode = TextElementUtils.normalizeWritingMode(element.writingMode)

                    // Uses the same rule as image boxes: text with no version and resize 0 becomes
                    // resizable, including horizontally.
                    if (TextUtils.isEmpty(element.version) && element.getResize() == 0) {
                        element.isResizable = true
                        element.isResizeHorizontalEnable = true
                    }
                    element.color = ColorFormatter.format(element.color)
                    element.backgroundColor = ColorFormatter.format(element.backgroundColor)
                    if (element.border != null) {
                        element.border.color = ColorFormatter.format(element.border.color)
                    }
                    // Null or empty effect and shadow lists are skipped. A filling color is
                    // formatted only when its style is "color".
                    val textEffects = element.textEffects
                    if (textEffects != null && textEffects.size > 0) {
                        for (textEffect in textEffects) {
                            if (textEffect.stroke != null) {
                                textEffect.stroke.color = ColorFormatter.format(textEffect.stroke.color)
                            }
                            if (textEffect.shadows != null && textEffect.shadows.size > 0) {
                                for (shadow in textEffect.shadows) {
                                    shadow.color = ColorFormatter.format(shadow.color)
                                }
                            }
                            if (textEffect.filling != null && "color" == textEffect.filling.style) {
                                textEffect.filling.color = ColorFormatter.format(textEffect.filling.color)
                            }
                        }
                    }
                    val shadows = element.shadows
                    if (shadows != null && !shadows.isEmpty()) {
                        for (shadow in shadows) {
                            shadow.color = ColorFormatter.format(shadow.color)
                        }
                    }
                }
                // Runs for every element type, after the autoMatting rename above.
                element.category = parseCategory(element.category)
            }
        }
    }

    /**
     * 对所有图层中的元素做初始化操作（文字元素会重新计算宽高）。
     * @param painterInfoList
     */
    @JvmStatic
    fun initPainterInfoElements(painterInfoList: List<PainterInfo>) {
        if (painterInfoList.isEmpty()) {
            return
        }

        // PainterInfos with no layouts are skipped, and every element of every layout goes through
        // initElement.
        for (painterInfo in painterInfoList) {
            if (painterInfo.layouts.isEmpty()) {
                continue
            }
            val layouts = painterInfo.layouts
            for (layout in layouts) {
                val models = layout.getAllElements(true)
                for (model in models) {
                    initElement(model)
                }
            }
        }
    }

    /**
     * Image boxes with an effectedResult fill it in. Standalone text recomputes its width, height
     * and text rect through the changeText callback. Containers resize their nested text and then
     * lay themselves out.
     */
    @JvmStatic
    fun initElement(element: BaseElement) {
        if (element is ImageBoxElementModel) {
            if (element.effectedResult != null) {
                element.fillEffectResult()
            }
        } else if (element is TextElementModel) {
            TextElementUtil.changeText(element, object : TextElementUtil.TextChangeListener {
                override fun doTextChange(textElement: TextElementModel) {
                    element.resetWidthHeightAndTextRect()
                }

                override fun afterTextChange(element: TextElementModel) {}
            })
        } else if (element is ElementParent) {
            // Groups flagged isDeserializerFromTag are left untouched, including their layout
            // call.
            if (element is GroupElementModel && element.isDeserializerFromTag) {
                return
            }
            val parent = element
            // Unlike standalone text, nested text elements also run autoAdjustsFontSize after
            // their size is reset.
            val textElements = parent.getAllElementsByType(true, TextElementModel::class.java)
            for (textElement in textElements) {
                TextElementUtil.changeText(textElement, object : TextElementUtil.TextChangeListener {
                    override fun doTextChange(element: TextElementModel) {
                        textElement.resetWidthHeightAndTextRect()
                        textElement.autoAdjustsFontSize()
                    }

                    override fun afterTextChange(element: TextElementModel) {}
                })
            }
            // layout runs once, after all nested text has been resized.
            parent.layout()
        }
    }

    /**
     *
     * 获取模版id
     *
     * @param painterInfo
     * @return 模版id
     */
    @JvmStatic
    fun getTemplateId(painterInfo: PainterInfo): Long {
        // Returns 0 when templateInfo is null or is not a TemplateInfoBean.
        val temof: ICloneInterface? = painterInfo.templateInfo
        return if (temof is TemplateInfoBean) temof.materialId else 0L
    }

    @JvmStatic
    fun getTemplateIds(painterinfos: List<PainterInfo>?): Set<Long> {
        // A null list gives an empty set. Duplicate ids collapse, and every PainterInfo without a
        // template bean contributes 0.
        val ids = HashSet<Long>()
        if (painterinfos != null) {
            for (painterinfof in painterinfos) {
                ids.add(getTemplateId(painterinfof))
            }
        }
        return ids
    }

    @JvmStatic
    private fun isContainImageBoxElement(
        list: List<BaseElement>?,
        predicate: (ImageBoxElementModel) -> Boolean
    ): Boolean {
        // A null or empty list gives false. Elements that are not image boxes are skipped, and the
        // scan stops at the first match.
        if (list == null || list.isEmpty()) return false
        for (element in list) {
            if (element !is ImageBoxElementModel) continue
            val boxModel: ImageBoxElementModel = element
            if (predicate(boxModel)) return true
        }
        return false
    }

    /**
     * 检查元素列表中是否包含动图（小图apng/gif除外）
     */
    @JvmStatic
    fun isContainGifElement(list: List<BaseElement>?): Boolean {
        // Little apng and gif images do not count as animated here.
        return isContainImageBoxElement(
            list
        ) { boxModel: ImageBoxElementModel ->
            boxModel.isAnimatedImageResource
                    && !boxModel.isLittleApng()
                    && !boxModel.isLittleGif()
        }
    }

    /**
     * 检查元素列表中是否包含动图或视频
     */
    @JvmStatic
    fun isContainGifOrVideoElement(list: List<BaseElement>?): Boolean {
        // Because && binds tighter than ||, a video always counts, while an animated image counts
        // only if it is not a little apng or gif.
        return isContainImageBoxElement(
            list
        ) { boxModel: ImageBoxElementModel ->
            boxModel.isVideoResourceType
                    || boxModel.isAnimatedImageResource
                    && !boxModel.isLittleApng()
                    && !boxModel.isLittleGif()
        }
    }

    /**
     * 检查任意PainterInfo中是否包含动图或视频
     */
    @JvmStatic
    fun isContainGifOrVideoElementInPainterInfos(painterinfos: List<PainterInfo>?): Boolean {
        // A null list gives false. The loop returns at the first PainterInfo whose allElements
        // contain a match.
        painterinfos?.forEach { painterinfo ->
            if (isContainGifOrVideoElement(painterinfo.allElements)) return true
        }
        return false
    }

    /**
     * 检查元素列表中是否包含视频
     */
    @JvmStatic
    fun isContainVideoElement(list: List<BaseElement>?): Boolean {
        return isContainImageBoxElement(
            list
        ) { boxModel: ImageBoxElementModel ->
            boxModel.isVideoResourceType
        }
    }

    @JvmStatic
    fun saveBatchId(layout: PainterInfo.Layout) {
        for (element in layout.getAllElements(true)) {
            // Skipped types and empty elements get no new batchId entry, but any entry already in
            // their metaInfo stays.
            if (element is MosaicElementModel ||
                element is BackgroundElementModel ||
                element is InnerBorderElementModel ||
                element is LineFrameBackgroundElementModel ||
                element.isEmpty) {
                continue
            }
            val metaInfo = element.metaInfo
            // Stores the current identify. restoreBatchId replaces identify, so this must run
            // first for the old value to survive.
            metaInfo["batchId"] = element.identify
        }
    }

    @JvmStatic
    fun restoreBatchId(layout: PainterInfo.Layout) {
        for (element in layout.getAllElements(true)) {
            val metaInfo = element.metaInfo
            // Every element gets a fresh identify, including the ones save skipped. For those,
            // whatever batchId already sits in metaInfo, or none, is passed on.
            element.identify = BaseElement.getNextIdentify()
            BatchIdUtils.applyBatchId(metaInfo["batchId"], element)
        }
    }

    @JvmStatic
    fun saveBatchIds(painterInfoList: List<PainterInfo>) {
        // Applies saveBatchId to every layout of every PainterInfo.
        for (painterinfof in painterInfoList) {
            for (layoutf in painterinfof.layouts) {
                saveBatchId(layoutf)
            }
        }
    }

    @JvmStatic
    fun restoreBatchIds(painterInfoList: List<PainterInfo>) {
        // Applies restoreBatchId to every layout of every PainterInfo.
        for (painterinfof in painterInfoList) {
            for (layouf in painterinfof.layouts) {
                restoreBatchId(layouf)
            }
        }
    }

    /**
     * 解析categoryId，已知分类原样返回
     *
     * @param categoryId
     * @return String 去掉"]"及之前的前缀和"{"及之后的后缀并去除首尾空白，
     * 如（[1002]鞋，解析为 鞋）和（快闪影集{1338:2}，解析为 快闪影集）
     */
    @JvmStatic
    private fun parseCategory(categoryId: String?): String? {
        // Null or empty input is returned as is, and a category that ImageBoxCategoryUtils already
        // knows is returned unchanged.
        if (categoryId == null) return categoryId
        if (TextUtils.isEmpty(categoryId)) return categoryId

        if (ImageBoxCategoryUtils.getCategory(categoryId) != null) return categoryId

        // Example: for "[12]A {3}", "]" is at 3, so the start is 4; "{" is at 6, so substring(4,
        // 6) gives "A ", trimmed to "A". A "]" at index 0 leaves the start at 0, so that "]" is
        // kept. A "{" at index 0 counts as no suffix.
        val left = categoryId.indexOf("]", 0, false)
        val startIndex = if (left < 0) {
            0
        } else if (left > 0) {
            left + 1
        } else {
            0
        }
        val right = categoryId.indexOf("{", 0, false)
        return if (right > 0) {
            // The trim drops every character up to and including space, so control characters are
            // removed too.
            categoryId.substring(startIndex, right).trim { it <= ' ' }
        } else {
            categoryId.substring(startIndex).trim { it <= ' ' }
        }
    }

    @JvmStatic
    fun scalePainterInfo(originPainterInfo: PainterInfo, scale: Float): PainterInfo {
        // All changes go to the clone, so the caller's PainterInfo is never modified.
        val painterInfo = originPainterInfo.clone()
        val originWidth = painterInfo.width
        val originHeight = painterInfo.height

        // Sizes are rounded, e.g. 375 × 0.5 = 187.5 becomes 188.
        painterInfo.width = (originWidth * scale).roundToInt()
        painterInfo.height = (originHeight * scale).roundToInt()

        val layouts = painterInfo.layouts
        // Layouts are stacked so that each top is the sum of the scaled heights above it, e.g.
        // heights 100 and 200 at scale 0.5 give tops 0 and 50.
        var lastHeight = 0f
        for (layout in layouts) {
            val layoutWidth = layout.width
            val layoutHeight = layout.height
            val newWidth = layoutWidth * scale
            val newHeight = layoutHeight * scale
            layout.width = newWidth
            layout.height = newHeight
            layout.top = lastHeight
            lastHeight += layout.height
            val models: MutableList<BaseElement> = layout.getAllElements(false)
            val list = mutableListOf<BaseElement>()
            for (model in models) {
                if (model is TextElementModel) {
                    // Vertical text switches from "vertical-rl" to "vertical-lr". Arrows, line
                    // frames and scrawls stop catching gestures.
                    if (TextUtils.equals(model.writingMode, "vertical-rl")) {
                        model.writingMode = "vertical-lr"
                    }
                } else if (model is ArrowElementModel || model is LineFrameElementModel || model is ScrawlElementModel) {
                    model.isShouldCatchGesture = false
                }
                // The old and new layout sizes are both passed so the element's geometry can be
                // mapped from one to the other.
                ElementScaleUtils.scale(model, model.width, model.height, layoutWidth, layoutHeight, newWidth, newHeight)
                if (model is WatermarkElementModel) {
                    model.dragable = true
                    model.isResizable = true
                    // Full-screen watermarks are forced to cover the whole new layout from the
                    // origin, which overrides the scaled geometry.
                    if (model.isFullscreenWaterType) {
                        model.setLeftTop(0f, 0f)
                        model.width = newWidth
                        model.height = newHeight
                    }
                }
                list.add(model)
            }
            var lineFrameBackground: LineFrameBackgroundElementModel? = null
            // Conversion results are only checked for a LineFrameBackgroundElementModel. If
            // several convert to one, the last one wins.
            for (baseElement in list) {
                var converted: BaseElement? = baseElement
                if (baseElement is ScrawlElementModel) {
                    converted = LineFrameUtil.convertScrawl(baseElement)
                } else if (baseElement is LineFrameElementModel) {
                    converted = LineFrameUtil.convertLineFrame(baseElement)
                }
                if (converted is LineFrameBackgroundElementModel) {
                    lineFrameBackground = converted
                }
            }
            // When no conversion yields a line-frame background, nothing is assigned.
            lineFrameBackground?.lineFrames = LineFrameUtil.getLineFrames(painterInfo)
        }
        return painterInfo
    }
}
