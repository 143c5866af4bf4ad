package com.ixsatix.module.ttxs.imageedit.util

import android.content.Context
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementParent
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.utils.ElementMetaUtils
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import material.MaterialIdUtils

/**
 * Material ids of elements, as sets, and as the comma-separated list the APIs take.
 */
object IdSetUtils {

    /** "1,2,3" (empty for none). */
    @JvmStatic
    fun join(ids: Collection<Long>): String = ids.joinToString(",")

    /** The material (mark) ids of the element and of all the elements inside it. */
    @JvmStatic
    fun collectRemoteIds(element: BaseElement): MutableSet<Long> {
        val ids = LinkedHashSet<Long>()
        val elements = if (element is ElementParent) element.getAllElements(true) + element else listOf(element)
        for (e in elements) {
            if (e.markId > 0) ids.add(e.markId)
        }
        return ids
    }

    /** The element's own material id (none for no element or no material). */
    @JvmStatic
    fun getMaterialIds(element: BaseElement?): MutableSet<Long> =
        if (element != null && element.markId > 0) mutableSetOf(element.markId) else mutableSetOf()

    /** The material ids of the elements inside the element. */
    @JvmStatic
    fun getNestedMaterialIds(element: BaseElement): MutableSet<Long> =
        (element as? ElementParent)?.getAllElements(true).orEmpty().filter { it.markId > 0 }.mapTo(LinkedHashSet()) { it.markId }

    /** The material ids of all elements of the layouts. */
    @JvmStatic
    fun getLayoutMaterialIds(layouts: List<PainterInfo.Layout>): MutableSet<Long> =
        layouts.flatMap { it.getAllElements(true) }.filter { it.markId > 0 }.mapTo(LinkedHashSet()) { it.markId }

    /** Marks the element and the elements inside it with a watermark where their material is paid and not bought. */
    @JvmStatic
    fun initWatermarkRisk(context: Context?, element: BaseElement?) {
        element ?: return
        val elements = (element as? ElementParent)?.getAllElements(true).orEmpty() + element
        for (e in elements) {
            if (e.markId > 0) e.isWatermarkEnable = ProductRiskUtil.isWatermarkMaterial(context, e.markId)
        }
    }

    /** Whether a page holds an element whose material is checked for risk (onlyWatermarked: one showing a watermark now). */
    @JvmStatic
    fun hasElementsToCheck(painterInfos: List<PainterInfo>?, onlyWatermarked: Boolean): Boolean =
        painterInfos.orEmpty().any { info ->
            info.getAllElements(true).any { it.markId > 0 && (!onlyWatermarked || it.isWatermarkEnable) }
        }

    /** The font material ids the pages' texts use (their own fonts and their rich-text parts'). */
    @JvmStatic
    fun getPainterInfoListFontIds(painterInfos: List<PainterInfo>?): Set<Long> =
        painterInfos.orEmpty().flatMap { it.getAllElements(true) }.filterIsInstance<TextElementModel>()
            .flatMapTo(LinkedHashSet()) { TextElementFontIds.getFontIds(it) }

    /** The paid-for materials of the pages, kept as checked for the screen (after a payment). */
    @JvmStatic
    fun cacheProductIds(context: Context?, productIds: Set<Long>) {
        ProductRiskUtil.saveMaterialIds(context, productIds)
    }

    /** All material ids of the pages as the API's "1,2,3". */
    @JvmStatic
    fun joinMaterialIds(painterInfos: List<PainterInfo>?): String = join(MaterialIdUtils.getMaterialIdSet(painterInfos))

    /** A template's ids: its own material first, then those of the pages' elements. */
    @JvmStatic
    fun buildIdsForMaterial(painterInfos: List<PainterInfo>?, materialId: Long): String =
        join(collectMaterialIdsFor(painterInfos, materialId))

    /** Whether a page is made from a template whose material is among the product ids. */
    @JvmStatic
    fun anyProductRisk(painterInfos: List<PainterInfo>?, productIds: Set<Long>): Boolean =
        PainterInfoUtil.getTemplateIds(painterInfos).any { it in productIds }

    /** Whether an element of a page uses a material among the ids. */
    @JvmStatic
    fun hasRiskInLayers(painterInfos: List<PainterInfo>?, productIds: Set<Long>): Boolean =
        MaterialIdUtils.getMaterialIdSet(painterInfos).any { it in productIds }

    /**
     * Whether the product cut-outs on the pages exceed the matting uses left: leftCount (negative while unknown: no risk)
     * against the cut-outs not paid for yet (unverifiedCount); usedRefIds are the ones paid for.
     */
    @JvmStatic
    fun hasMattingRisk(painterInfos: List<PainterInfo>?, leftCount: Int, unverifiedCount: Int, usedRefIds: Set<String>?): Boolean {
        if (leftCount < 0 || usedRefIds == null) return false
        val unpaid = ElementMetaUtils.getAllProductMattingIdSet(painterInfos).count { it !in usedRefIds }
        return unpaid > 0 && maxOf(unpaid, unverifiedCount) > leftCount
    }

    /**
     * A page title the risk checks named. Nothing in the app keeps risky texts (the risk API answers with material ids only),
     * so no title counts; an image-mark layer keeps the global result (ImageEditorPayVMDelegate.onCheckRiskSuccess).
     */
    @JvmStatic
    fun isRiskText(text: String?): Boolean = false

    /** The pages' material ids, for the watermark removal dialog. */
    @JvmStatic
    fun collectAllMaterialIds(painterInfos: List<PainterInfo>?): ArrayList<Long> = ArrayList(MaterialIdUtils.getMaterialIdSet(painterInfos))

    /** A template's material first, then the pages' material ids. */
    @JvmStatic
    fun collectMaterialIdsFor(painterInfos: List<PainterInfo>?, materialId: Long): ArrayList<Long> {
        val ids = LinkedHashSet<Long>()
        if (materialId > 0) ids.add(materialId)
        ids.addAll(MaterialIdUtils.getMaterialIdSet(painterInfos))
        return ArrayList(ids)
    }

    /** Whether an element (or one inside it) uses a material among the ids; none for no ids. */
    @JvmStatic
    fun hasIntersection(elements: List<BaseElement>, ids: Set<Long>?): Boolean =
        !ids.isNullOrEmpty() && elements.any { element -> collectRemoteIds(element).any { it in ids } }
}
