package com.ixsatix.module.ttxs.imageedit.common.statistic

import android.app.Activity
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.common.router.PhotoEditorFlutterRouter
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.InnerBorderElementModel
import com.ixsatix.painter.editor.model.NinePatchElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel

/**
 * Names of the editor's function tabs as the analytics events report them, and the "similar
 * materials" entry of the material panels.
 */
object ImageMarkSimilarStatistics {

    /** The first function tab of an event: the tab's label, in the image mark and the template editor alike ("" for none). */
    @JvmStatic
    fun getFunTabName(tab: String?, isImageMark: Boolean): String = tab ?: ""

    /** The page an event names: the panel's class name ("" for none). */
    @JvmStatic
    fun getPageName(panel: Any?): String = panel?.javaClass?.simpleName ?: ""

    /** The function tab an event names for a page. */
    @JvmStatic
    fun getTabName(pageName: String): String = getFunTabName(pageName, true)

    /** The "similar" entry of a material panel: reported, then the store's materials like the element's open. */
    @JvmStatic
    fun reportSimilarClick(activity: Activity?, panel: Any?, element: BaseElement?) {
        ImageMarkStatisticUtils.onMaterialPanelSimilarLayoutClick(getTabName(getPageName(panel)))
        element ?: return
        PhotoEditorFlutterRouter.openMaterialSimilar(activity, materialType(element), "", element.getMarkId(), 0)
    }

    /** A function tab of the image editing panels clicked (tabName: the third-level tab, e.g. an effect tab). */
    @JvmStatic
    fun report(isFromMark: Boolean, isImageEdit: Boolean, tabName: String?) {
        val entity = if (isFromMark) EditorTabClickAnalyticEntity.createMark() else EditorTabClickAnalyticEntity.createTemplate()
        entity.setSecondFunTab(if (isImageEdit) "图片编辑" else "背景").setThirdFunTab(tabName ?: "").build()
    }

    /**
     * The material store opened from a panel on its material type (keyWord), its answer coming back with
     * requestCode; editorType is the store's editor code (11 the image editor, 13 the video editor).
     */
    @JvmStatic
    fun openMarkMaterialStoreClick(
        activity: Activity?, templateId: Long, workId: Long, editorTypeName: String?, keyWord: String?, requestCode: Int, editorType: Int
    ) {
        PhotoEditorFlutterRouter.openMaterialStore(activity, keyWord, "", templateId, 0, workId, requestCode, editorType)
    }

    /** The store's material type of an element. */
    private fun materialType(element: BaseElement): String = when (element) {
        is WatermarkElementModel -> "watermark"
        is TextElementModel, is TextStickGroupElementModel -> "word"
        is InnerBorderElementModel, is NinePatchElementModel -> "border"
        is BackgroundElementModel -> "background"
        is StickElementModel -> "sticker"
        else -> ""
    }
}
