/*
 * Builds the ordered tab lists for the mark editor's toolbars: the main function menu, the
 * property bars for each kind of element (background, image box, group, text, watermark, shape,
 * scrawl) and the sub-bars for layer order, nudge and mosaic shapes. Every item comes from
 * createTabItem, which maps an integer id to a drawable and string pair. The list builders then
 * change text, isEnabled, isHighlighted or isActive on single items based on element state, the
 * matting config and container bridge flags. The lookup table is only read, and each call builds
 * new items, so callers may change the returned items without affecting later calls.
 */
package com.ixsatix.module.ttxs.imageedit.view.tab

import android.app.Activity

import com.ixsatix.module.ttxs.imageedit.background.BackgroundFillHelper
import com.ixsatix.module.ttxs.imageedit.util.ElementGroupUtils
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.shadowinterface.manager.ShadowManager

import com.ixsatix.painter.core.utils.ElementMetaUtils

import matting.MattingConfig

import kotlin.jvm.JvmStatic

import app.common.log.AppLogger as Logger

object MarkTabLayoutItemFactory {

    // 未登记的 id 使用的图标和文字
    private val defaultItemIcon = Pair(R.drawable.photo_edit_text_ic_tab_style, R.string.mark_style)

    // tab id -> (图标, 文字)
    private val itemResourceMap: HashMap<Int, Pair<Int, Int>> = hashMapOf(
        0 to Pair(R.drawable.element_property_style, R.string.mark_style),
        1 to Pair(R.drawable.element_property_replace, R.string.template_select_photo_bottom_button_replace),
        2 to Pair(R.drawable.element_property_color, R.string.mark_text_color),
        3 to Pair(R.drawable.element_property_draw, R.string.mark_shape),
        4 to Pair(R.drawable.element_property_crop, R.string.mark_picture_property_crop),
        5 to Pair(R.drawable.element_property_matting, R.string.mark_picture_property_matting),
        6 to Pair(R.drawable.element_property_eraser, R.string.mark_erasure),
        7 to Pair(R.drawable.element_property_voice, R.string.image_property_voice),
        8 to Pair(R.drawable.element_property_slient, R.string.image_property_silent),
        9 to Pair(R.drawable.element_property_template, R.string.photo_edit_text_template),
        10 to Pair(R.drawable.element_property_content, R.string.mark_content),
        11 to Pair(R.drawable.element_property_format, R.string.mark_text_format),
        22 to Pair(R.drawable.element_property_font, R.string.mark_text_fonts),
        12 to Pair(R.drawable.photo_edit_mosaic_brush_tab_ic_selector, R.string.mark_mosaic_brush_shape),
        13 to Pair(R.drawable.photo_edit_mosaic_square_tab_ic_selector, R.string.mark_mosaic_square_shape),
        14 to Pair(R.drawable.photo_edit_mosaic_circle_tab_ic_selector, R.string.mark_mosaic_circle_shape),
        15 to Pair(R.drawable.element_property_tile, R.string.mark_tile),
        16 to Pair(R.drawable.element_property_remove_bg, R.string.mark_clear_background),
        17 to Pair(R.drawable.photo_edit_pen_undo_ic, R.string.mark_pencil_undo),
        18 to Pair(R.drawable.photo_edit_pen_redo_ic, R.string.mark_pencil_redo),
        19 to Pair(R.drawable.photo_edit_pen_save_ic, R.string.mark_pencil_save),
        20 to Pair(R.drawable.element_property_filter, R.string.mark_filter),
        21 to Pair(R.drawable.element_property_edit, R.string.mark_edit),
        23 to Pair(R.drawable.photo_edit_image_property_box_small_ic, R.string.mark_background_image_property_box),
        24 to Pair(R.drawable.photo_edit_image_property_fill_small_ic, R.string.mark_background_image_property_fill),
        25 to Pair(R.drawable.element_property_mosaic, R.string.mark_mosaic),
        26 to Pair(R.drawable.element_property_mask, R.string.mark_style_image_mask),
        27 to Pair(R.drawable.element_property_effect, R.string.mark_style_image_effect),
        100 to Pair(R.drawable.element_property_draw, R.string.scrawl_tab_property_Shape),
        101 to Pair(R.drawable.element_property_adjust, R.string.scrawl_tab_property_Style),
        110 to Pair(R.drawable.element_property_delete, R.string.mark_delete),
        111 to Pair(R.drawable.element_property_mirror, R.string.mark_flip),
        112 to Pair(R.drawable.element_property_copy, R.string.mark_copy),
        113 to Pair(R.drawable.element_property_opacity, R.string.mark_opacity),
        114 to Pair(R.drawable.element_property_download, R.string.mark_download),
        115 to Pair(R.drawable.element_property_split, R.string.mark_group_split),
        116 to Pair(R.drawable.element_property_layer_adjust, R.string.mark_element_layer),
        117 to Pair(R.drawable.element_property_nudge, R.string.mark_element_nudge),
        301 to Pair(R.drawable.element_property_layer_up, R.string.mark_element_layer_up),
        302 to Pair(R.drawable.element_property_layer_down, R.string.mark_element_layer_down),
        303 to Pair(R.drawable.element_property_layer_top, R.string.mark_element_layer_top),
        304 to Pair(R.drawable.element_property_layer_bottom, R.string.mark_element_layer_bottom),
        401 to Pair(R.drawable.element_property_nudge_up, R.string.mark_element_nudge_up),
        402 to Pair(R.drawable.element_property_nudge_down, R.string.mark_element_nudge_down),
        403 to Pair(R.drawable.element_property_nudge_left, R.string.mark_element_nudge_left),
        404 to Pair(R.drawable.element_property_nudge_right, R.string.mark_element_nudge_right),
        200 to Pair(R.drawable.photo_edit_function_template_ic, R.string.photo_edit_text_template),
        201 to Pair(R.drawable.photo_edit_function_crop_ic, R.string.mark_size),
        202 to Pair(R.drawable.photo_edit_function_bg_ic, R.string.mark_background),
        203 to Pair(R.drawable.photo_edit_function_add_pic_ic, R.string.mark_add_picture),
        204 to Pair(R.drawable.photo_edit_function_text_ic, R.string.mark_text),
        205 to Pair(R.drawable.photo_edit_function_mosaic_ic, R.string.mark_mosaic),
        206 to Pair(R.drawable.photo_edit_function_paint_ic, R.string.mark_paint_and_shape),
        207 to Pair(R.drawable.photo_edit_function_sticker_ic, R.string.mark_stick),
        208 to Pair(R.drawable.photo_edit_function_water_mark_ic, R.string.mark_watermark),
        209 to Pair(R.drawable.photo_edit_function_arrow_ic, R.string.mark_arrow),
        210 to Pair(R.drawable.photo_edit_function_box_ic, R.string.mark_border),
        211 to Pair(R.drawable.photo_edit_function_qrcode_ic, R.string.mark_qrcode),
        212 to Pair(R.drawable.photo_edit_function_filter_ic, R.string.mark_filter),
        213 to Pair(R.drawable.photo_edit_function_main_image_ic, R.string.mark_main_image),
        214 to Pair(R.drawable.element_property_draw, R.string.scrawl_tab_property_Shape),
        215 to Pair(R.drawable.element_property_adjust, R.string.scrawl_tab_property_Style)
    )

    @JvmStatic
    fun createTabItem(id: Int): MarkTabItem {
        // An id missing from the table, for example 999, does not fail. It gets defaultItemIcon,
        // so it shows the style drawable and the mark_style text.
        val info = itemResourceMap[id] ?: defaultItemIcon
        return MarkTabItem(id, info.first, info.second)
    }

    /**
     * Returns a fixed bar of five tabs: copy, color, layer, nudge, delete. The list is built as a
     * MutableList but is only exposed as List.
     */
    @JvmStatic
    fun getDefaultTabItems(): List<MarkTabItem> {
        return mutableListOf(
            createTabItem(112), // 复制
            createTabItem(2), // 颜色
            createTabItem(116), // 层级
            createTabItem(117), // 微调
            createTabItem(110) // 删除
        )
    }

    @JvmStatic
    fun createBackgroundTabItems(element: BackgroundElementModel?): List<MarkTabItem> {
        // This builds the background property bar. The element may be null, and then it is treated
        // as having no matting id.
        val list = mutableListOf<MarkTabItem>()
        // 图片底板
        val tabMatting = createTabItem(5) // 抠图
        // A non-zero matting id in metaInfo switches the tab to the mark_edit_matting text and
        // turns it off. A null element or an id of 0 uses the matting label, and the tab is
        // enabled only if MattingConfig allows it.
        if (element != null && ElementMetaUtils.getMattingId(element.metaInfo) != 0L) {
            tabMatting.text = R.string.mark_edit_matting
            tabMatting.isEnabled = false
            tabMatting.isHighlighted = false
        } else {
            tabMatting.text = R.string.mark_matting
            tabMatting.isEnabled = MattingConfig.isMattingEnabled()
        }
        list.add(tabMatting)
        // The eraser test is different from the matting test above. For a matting id of -1, the
        // matting tab is disabled and the eraser is still added. For 0, matting follows the config
        // and the eraser is added. For 5, matting is disabled and there is no eraser. A null
        // element never gets the eraser.
        if (element != null && ElementMetaUtils.getMattingId(element.metaInfo) <= 0) {
            // 消除
            val tabEraser = createTabItem(6)
            tabEraser.isHighlighted = true
            list.add(tabEraser)
        }

        // The rest is appended in a fixed order. For a non-null element with matting id 0, the
        // full bar has 11 tabs: matting, eraser, replace, crop, opacity, copy, blend, effect,
        // filter, nudge, delete.
        list.add(createTabItem(1)) // 替换
        list.add(createTabItem(4)) //裁剪
        list.add(createTabItem(113)) // 不透明度
        list.add(createTabItem(112)) // 复制

        list.add(createTabItem(26)) // 混合模式
        list.add(createTabItem(27)) // 特效
        list.add(createTabItem(20)) // 滤镜

        list.add(createTabItem(117)) // 微调
        list.add(createTabItem(110)) // 删除
        return list
    }

    /**
     * 原图-编辑原图-前景层
     */
    @JvmStatic
    fun createBackgroundEditTabItems(editor: PainterEditor, element: BackgroundElementModel?): List<MarkTabItem> {
        // This builds the bar for editing the original background image. It follows the same
        // matting and eraser rules as createBackgroundTabItems, but it starts with a fill tab and
        // adds mosaic and flip.
        val list = mutableListOf<MarkTabItem>()
        // 图片底板
        list.add(
            if (BackgroundFillHelper.fillType(editor) == 1) {
                // A BackgroundFillHelper fill type of 1 shows the box tab (23). Any other value
                // shows the fill tab (24). Only one of the two is ever in the list.
                createTabItem(23)
            } else {
                createTabItem(24)
            }
        )
        val tabMatting = createTabItem(5) // 抠图
        if (element != null && ElementMetaUtils.getMattingId(element.metaInfo) != 0L) {
            tabMatting.text = R.string.mark_edit_matting
            tabMatting.isEnabled = false
            tabMatting.isHighlighted = false
        } else {
            tabMatting.text = R.string.mark_matting
            tabMatting.isEnabled = MattingConfig.isMattingEnabled()
            // Unlike the plain background bar, this one also sets the highlight from
            // MattingConfig.isMattingVisible when matting is still possible.
            tabMatting.isHighlighted = MattingConfig.isMattingVisible()
        }
        list.add(tabMatting)
        if (element != null && ElementMetaUtils.getMattingId(element.metaInfo) <= 0) {
            // 消除
            val tabEraser = createTabItem(6)
            tabEraser.isHighlighted = true
            list.add(tabEraser)
        }

        list.add(createTabItem(1)) // 替换
        list.add(createTabItem(4)) //裁剪
        list.add(createTabItem(113)) // 不透明度
        list.add(createTabItem(112)) // 复制

        list.add(createTabItem(26)) // 混合模式
        list.add(createTabItem(27)) // 特效

        // Mosaic and flip are added only in this edit bar, between effect and filter and before
        // nudge.
        list.add(createTabItem(25)) // 马赛克
        list.add(createTabItem(20)) // 滤镜
        list.add(createTabItem(111)) // 翻转
        list.add(createTabItem(117)) // 微调
        list.add(createTabItem(110)) // 删除
        return list
    }

    @JvmStatic
    fun createGroupTabItems(isChecked: Boolean): List<MarkTabItem> {
        // Unchecked, the result is layer, nudge, delete. Checked, split is inserted at index 0
        // ahead of layer, and opacity and copy are added after it, giving 115, 116, 113, 112, 117,
        // 110.
        val list = mutableListOf<MarkTabItem>()
        list.add(createTabItem(116)) // 层级
        if (isChecked) {
            list.add(0, createTabItem(115))//拆分
            list.add(createTabItem(113)) // 不透明度
            list.add(createTabItem(112)) // 复制
        }
        list.add(createTabItem(117)) // 微调
        list.add(createTabItem(110)) // 删除
        return list
    }

    @JvmStatic
    fun createLayerTabItems(isPrevActive: Boolean, isNextActive: Boolean): List<MarkTabItem> {
        // The "to top" and "up one level" tabs both use isPrevActive. The "to bottom" and "down
        // one level" tabs both use isNextActive. The order is top, bottom, up, down, not the id
        // order.
        val tabLayerTop = createTabItem(303)
        tabLayerTop.isActive = isPrevActive
        val tabLayerBottom = createTabItem(304)
        tabLayerBottom.isActive = isNextActive

        val tabPreviousLevel = createTabItem(301)
        tabPreviousLevel.isActive = isPrevActive
        val tabNextLevel = createTabItem(302)
        tabNextLevel.isActive = isNextActive
        return listOf(tabLayerTop, tabLayerBottom, tabPreviousLevel, tabNextLevel)
    }

    @JvmStatic
    fun createNudgeTabItems(): List<MarkTabItem> {
        // The nudge tabs are in the order left, up, down, right, which is not the order of ids
        // 401–404.
        return listOf(
            createTabItem(403), // 左移
            createTabItem(401), // 上移
            createTabItem(402), // 下移
            createTabItem(404) // 右移
        )
    }

    @JvmStatic
    fun createFunctionTabItems(isTemplate: Boolean): List<MarkTabItem> {
        val list = mutableListOf<MarkTabItem>()
        if (isTemplate) {
            // The template entry keeps its icon, but its text is replaced by mark_recommend.
            // createFunctionMenuItems leaves its text as it is.
            val tabItem = createTabItem(200)
            tabItem.text = R.string.mark_recommend
            list.add(tabItem)
        }
        list.add(createTabItem(212))//滤镜
        list.add(createTabItem(213))//主图
        list.add(createTabItem(201))//尺寸
        list.add(createTabItem(203))//图片
        list.add(createTabItem(204))//文字
        list.add(createTabItem(205))//马赛克
        list.add(createTabItem(206))//画笔和形状
        list.add(createTabItem(207))//贴纸
        list.add(createTabItem(208))//水印
        list.add(createTabItem(209))//箭头
        list.add(createTabItem(210))//边框
        // The QR code entry depends on the container bridge here, as in createFunctionMenuItems.
        if (!ShadowManager.getContainerBridge().hideMarkQrCodeFunction()) {
            list.add(createTabItem(211))//二维码
        }
        // The background entry is always last, after the optional QR code entry.
        list.add(createTabItem(202))//底板
        return list
    }

    @JvmStatic
    fun createImagePropertyItems(
        activity: Activity,
        imageBoxElement: ImageBoxElementModel
    ): List<MarkTabItem> {
        // The image box bar has two separate layouts. Background-type boxes get a short bar with
        // no flip, nudge or delete tabs. All other boxes end with flip, nudge and delete.
        val tabItems = mutableListOf<MarkTabItem>()
        if (imageBoxElement.isBackgroundType) {
            tabItems.add(createTabItem(1)) // 替换
            // Crop and sound are offered only when the box has a URL. Sound is added only for
            // video. Color is added even for an empty background box.
            if (imageBoxElement.hasUrl()) {
                tabItems.add(createTabItem(4)) //裁剪
                if (imageBoxElement.isVideoResourceType) {
                    tabItems.add(createVoiceItem(imageBoxElement.isVolumeOff))//声音
                }
            }
            tabItems.add(createTabItem(2)) // 颜色

        } else {
            // A box counts as a group if it is a group element itself or is a member of a group.
            // Both cases get the same layout.
            val isGroup =
                ElementGroupUtils.isGroupElement(imageBoxElement) || imageBoxElement.isGroupSubElement

            if (isGroup) {
                // Groups start with a split tab that is active according to isGroupActive, and
                // they get copy later (see below). Boxes that are not groups start with copy
                // instead.
                val tabUncover = createTabItem(115) //拆分
                tabUncover.isActive = ElementGroupUtils.isGroupActive(imageBoxElement)
                tabItems.add(tabUncover)
            } else {
                tabItems.add(createTabItem(112)) // 复制
            }

            tabItems.add(createTabItem(1)) // 替换
            tabItems.add(createTabItem(4)) //裁剪

            // Video boxes get sound, filter, layer and opacity, and no matting, blend or eraser
            // tabs.
            if (imageBoxElement.isVideoResourceType) {
                tabItems.add(createVoiceItem(imageBoxElement.isVolumeOff))//声音
                tabItems.add(createTabItem(20)) //滤镜
                tabItems.add(createTabItem(116)) // 层级
                tabItems.add(createTabItem(113)) // 不透明度
            } else if (!imageBoxElement.isAnimatedImageResource) {
                //图片-抠图、混合模式
                val tabMatting = createTabItem(5) // 抠图
                // This is the same matting rule as the background bars: a non-zero matting id
                // disables the tab and shows the edit-matting text. Here the normal text is
                // mark_picture_property_matting.
                if (ElementMetaUtils.getMattingId(imageBoxElement.metaInfo) != 0L) {
                    tabMatting.text = R.string.mark_edit_matting
                    tabMatting.isEnabled = false
                    tabMatting.isHighlighted = false
                } else {
                    tabMatting.text = R.string.mark_picture_property_matting
                    tabMatting.isEnabled = MattingConfig.isMattingEnabled()
                    tabMatting.isHighlighted = MattingConfig.isMattingVisible()
                }
                tabItems.add(tabMatting)

                //块1：层级、不透明度
                fun commonItemBlock() {
                    tabItems.add(createTabItem(116)) // 层级
                    tabItems.add(createTabItem(113)) // 不透明度
                }

                // 块2：图片-混合模式、特效、滤镜、消除
                fun imageItemBlock() {
                    tabItems.add(createTabItem(26))
                    tabItems.add(createTabItem(27)) //特效
                    tabItems.add(createTabItem(20)) //滤镜
                    // The eraser follows the background rule: it is added only when the matting id
                    // is 0 or negative.
                    if (ElementMetaUtils.getMattingId(imageBoxElement.metaInfo) <= 0) {
                        //消除
                        val tabEraser = createTabItem(6)
                        tabEraser.isHighlighted = true
                        tabItems.add(tabEraser)
                    }
                }

                // Groups get the image block before the common block. Other boxes get the reverse.
                // For example, a still image that is not a group and has matting id 0 yields copy,
                // replace, crop, matting, layer, opacity, blend, effect, filter, eraser, flip,
                // nudge, delete.
                if (isGroup) {
                    imageItemBlock()
                    commonItemBlock()
                } else {
                    commonItemBlock()
                    imageItemBlock()
                }
            } else {
                //动图
                tabItems.add(createTabItem(20))
                // Animated images get only filter, layer and opacity here. They get no matting,
                // blend, effect or eraser.
                tabItems.add(createTabItem(116)) // 层级
                tabItems.add(createTabItem(113)) // 不透明度
            }

            // For groups, copy is placed after the type-specific tabs and before flip, because no
            // copy tab was added at the start.
            if (isGroup) {
                tabItems.add(createTabItem(112)) // 复制
            }

            // Writes the box's category and type at debug level before the closing tabs are added.
            Logger.debug("MarkTabLayoutItemFactory", "category:" + imageBoxElement.category + "  type:" + imageBoxElement.type)
            tabItems.add(createTabItem(111)) // 翻转
            tabItems.add(createTabItem(117)) // 微调
            tabItems.add(createTabItem(110)) // 删除
        }
        return tabItems
    }

    @JvmStatic
    fun createMosaicTabItems(): List<MarkTabItem> {
        // Three mosaic shape tabs in id order: brush, square, circle.
        return listOf(
            createTabItem(12),
            createTabItem(13),
            createTabItem(14)
        )
    }

    @JvmStatic
    fun createScrawlShapeTabItems(): List<MarkTabItem> {
        // Ids 214 and 215 use the same drawables and strings as 100 and 101, then nudge and delete
        // follow.
        return listOf(
            createTabItem(214),
            createTabItem(215),
            createTabItem(117),
            createTabItem(110)
        )
    }

    @JvmStatic
    fun createEditTabItems(): List<MarkTabItem> {
        // A fixed bar: copy, edit, download, layer, opacity, nudge, delete.
        return listOf(
            createTabItem(112),
            createTabItem(21),
            createTabItem(114),
            createTabItem(116),
            createTabItem(113),
            createTabItem(117),
            createTabItem(110)
        )
    }

    @JvmStatic
    fun createScrawlTabItems(): List<MarkTabItem> {
        // A fixed bar for scrawl elements: copy, then the shape and style tabs (100, 101), layer,
        // nudge, delete.
        return listOf(
            createTabItem(112),
            createTabItem(100),
            createTabItem(101),
            createTabItem(116),
            createTabItem(117),
            createTabItem(110)
        )
    }

    @JvmStatic
    fun createShapeTabItems(): List<MarkTabItem> {
        val list = mutableListOf<MarkTabItem>()
        list.add(createTabItem(1)) // 替换
        // Copy is inserted at index 0 after replace was added, so the final order is copy,
        // replace, layer, opacity, flip, nudge, delete.
        list.add(0, createTabItem(112)) // 复制
        list.add(createTabItem(116)) // 层级
        list.add(createTabItem(113)) // 不透明度
        list.add(createTabItem(111)) // 翻转
        list.add(createTabItem(117)) // 微调
        list.add(createTabItem(110))  //删除
        return list
    }

    @JvmStatic
    fun createElementTabItems(element: BaseElement): List<MarkTabItem> {
        val list = mutableListOf<MarkTabItem>()
        // Group elements and members of groups lose the replace tab. They get split at the front
        // and copy after opacity.
        val isGroup = ElementGroupUtils.isGroupElement(element) || element.isGroupSubElement
        if (!isGroup) {
            list.add(createTabItem(1)) // 替换
        }
        list.add(createTabItem(2)) // 颜色
        list.add(createTabItem(116)) // 层级
        list.add(createTabItem(113)) // 不透明度

        if (isGroup) {
            val tabUngroup = createTabItem(115)//拆分
            tabUngroup.isActive = ElementGroupUtils.isGroupActive(element)
            // Split is inserted at index 0 after color, layer and opacity are added, so it comes
            // first. The group order is split, color, layer, opacity, copy, nudge, delete. Other
            // elements get copy, replace, color, layer, opacity, nudge, delete.
            list.add(0, tabUngroup)
            list.add(createTabItem(112)) // 复制
        } else {
            list.add(0, createTabItem(112)) // 复制
        }
        list.add(createTabItem(117)) // 微调
        list.add(createTabItem(110))  //删除
        return list
    }

    @JvmStatic
    fun createFunctionMenuItems(isTemplate: Boolean, isGroup: Boolean): List<MarkTabItem> {
        // In group mode, size, paint, watermark and background are left out. For example,
        // isTemplate false and isGroup true with QR not hidden gives picture, text, sticker, QR
        // code.
        val list = mutableListOf<MarkTabItem>()
        if (isTemplate) {
            list.add(createTabItem(200))
        }
        if (!isGroup) {
            list.add(createTabItem(201))//尺寸
        }
        list.add(createTabItem(203))//图片
        list.add(createTabItem(204))//文字
        if (!isGroup) {
            list.add(createTabItem(206))//画笔和形状
        }
        list.add(createTabItem(207))//贴纸
        if (!isGroup) {
            list.add(createTabItem(208))//水印
        }
        // Item 211 is added only when the container does not hide the QR code function.
        if (!ShadowManager.getContainerBridge().hideMarkQrCodeFunction()) {
            list.add(createTabItem(211))//二维码
        }
        if (!isGroup) {
            list.add(createTabItem(202))//底板
        }
        return list
    }

    @JvmStatic
    fun createTextTabItems(isTemplate: Boolean): List<MarkTabItem> {
        val list = mutableListOf<MarkTabItem>()
        if (isTemplate) {
            list.add(createTabItem(9)) // 模板
        }
        list.add(createTabItem(10)) // 内容
        list.add(createTabItem(0)) // 样式
        list.add(createTabItem(22)) // 字体
        list.add(createTabItem(11)) // 文本格式
        // Copy is inserted at index 0 after the template tab, so for templates the order starts
        // copy, template, content, style, font, format.
        list.add(0, createTabItem(112)) // 复制
        list.add(createTabItem(116)) // 层级
        list.add(createTabItem(113)) // 不透明度
        list.add(createTabItem(117)) // 微调
        list.add(createTabItem(110)) // 删除
        return list
    }


    @JvmStatic
    fun createTextStyleTabItems(): List<MarkTabItem> {
        // The same four tabs, in the same order, as the middle of createTextTabItems, with no
        // copy, layer, opacity, nudge or delete.
        return listOf(
            createTabItem(10), // 内容
            createTabItem(0), // 样式
            createTabItem(22), // 字体
            createTabItem(11) // 文本格式
        )
    }

    private fun createVoiceItem(isVolumeOff: Boolean): MarkTabItem {
        // A muted video gets the silent tab (8). Otherwise it gets the voice tab (7). Both share
        // the sound slot in the image bar.
        return if (isVolumeOff) {
            createTabItem(8)
        } else {
            createTabItem(7)
        }
    }

    @JvmStatic
    fun createWatermarkTabItems(watermarkElement: WatermarkElementModel, isBatch: Boolean): List<MarkTabItem> {
        val list = mutableListOf<MarkTabItem>()
        list.add(createTabItem(0)) //样式
        // Style and tile are always present. Content (at index 0) and font are added only for
        // watermarks that are not custom.
        list.add(createTabItem(15)) //平铺
        //非自定义水印：内容、字体
        if (!watermarkElement.isCustom) {
            list.add(0, createTabItem(10))//内容
            list.add(createTabItem(22)) //字体
        }
        // In batch mode the bar ends here with only the style tabs, with no copy, layer, opacity,
        // download or delete.
        if (!isBatch) {
            if (watermarkElement.waterType == 0) {
                // Copy goes to index 0 only when waterType is 0, ahead of content. So a watermark
                // that is not custom, not batch and has waterType 0 yields copy, content, style,
                // tile, font, layer, opacity, download, nudge, delete.
                list.add(0, createTabItem(112))
            }
            list.add(createTabItem(116))//层级
            list.add(createTabItem(113))//透明度
            // Download is explicitly enabled here, whatever MarkTabItem sets by default.
            list.add(createTabItem(114).apply { isEnabled = true })//下载
            //自定义水印添加
            if (watermarkElement.isCustom) {
                // Only custom watermarks get the clear background tab. A custom watermark with
                // waterType 1 yields style, tile, layer, opacity, download, clear background,
                // delete.
                list.add(createTabItem(16))//清除背景
            }
            if (watermarkElement.waterType == 0) {
                // Nudge, like copy, is offered only when waterType is 0. Delete is always added
                // outside batch mode.
                list.add(createTabItem(117))//微调
            }
            list.add(createTabItem(110))//删除图层
        }
        return list
    }

}
