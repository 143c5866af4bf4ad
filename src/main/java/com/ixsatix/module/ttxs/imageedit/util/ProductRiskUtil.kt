package com.ixsatix.module.ttxs.imageedit.util

import android.content.Context
import java.util.WeakHashMap

/**
 * What the last risk checks told about the materials of an editor screen (the context): the checked
 * ids, the paid product ids, the risk ids, the matting uses left and used, and the work being
 * edited. Kept in memory for the life of the screen.
 */
object ProductRiskUtil {

    private class RiskState {
        var workId = 0L
        var leftCount = -1
        var usedRefIds: Set<String>? = null
        val materialIds = HashSet<Long>()
        val productIds = HashSet<Long>()
        val riskIds = HashSet<Long>()
    }

    private val states = WeakHashMap<Context, RiskState>()

    private fun state(context: Context?): RiskState = synchronized(states) {
        if (context == null) RiskState() else states.getOrPut(context) { RiskState() }
    }

    @JvmStatic
    fun recordWorkId(context: Context?, workId: Long) {
        state(context).workId = workId
    }

    /** The work being edited on the screen (0 before one is recorded). */
    @JvmStatic
    fun getWorkId(context: Context?): Long = state(context).workId

    /** Matting uses left; -1 while unknown. */
    @JvmStatic
    fun getLeftCount(context: Context?): Int = state(context).leftCount

    @JvmStatic
    fun saveLeftCount(context: Context?, leftCount: Int) {
        state(context).leftCount = leftCount
    }

    /** The matting ids already paid for; null while unknown. */
    @JvmStatic
    fun getUsedRefIds(context: Context?): Set<String>? = state(context).usedRefIds

    @JvmStatic
    fun saveUsedRefIds(context: Context?, usedRefIds: Set<String>) {
        state(context).usedRefIds = HashSet(usedRefIds)
    }

    @JvmStatic
    fun saveMaterialIds(context: Context?, materialIds: Set<Long>) {
        state(context).materialIds.addAll(materialIds)
    }

    /** A copy: the caller may change it and save it back. */
    @JvmStatic
    fun getProductIds(context: Context?): MutableSet<Long> = HashSet(state(context).productIds)

    @JvmStatic
    fun saveProductIds(context: Context?, productIds: Set<Long>) {
        state(context).productIds.apply { clear(); addAll(productIds) }
    }

    @JvmStatic
    fun saveRiskIds(context: Context?, riskIds: Set<Long>) {
        state(context).riskIds.apply { clear(); addAll(riskIds) }
    }

    /** The materials the last checks named as risky. */
    @JvmStatic
    fun getRiskIds(context: Context?): Set<Long> = HashSet(state(context).riskIds)

    /** The paid materials not bought yet: they carry a watermark. */
    @JvmStatic
    fun getWatermarkMaterialIds(context: Context?): Set<Long> = HashSet(state(context).productIds)

    @JvmStatic
    fun isWatermarkMaterial(context: Context?, materialId: Long): Boolean = materialId in state(context).productIds

    /** The materials the last checks passed (a copy). */
    @JvmStatic
    fun getCheckRiskSuccessMaterialIds(context: Context?): MutableSet<Long> = HashSet(state(context).materialIds)

    /** Forgets the passed materials, so they are checked again. */
    @JvmStatic
    fun clearCheckRiskSuccess(context: Context?) {
        state(context).materialIds.clear()
    }

    /** The matting rights the last check told: the uses left (-1 while unknown). */
    @JvmStatic
    fun getRiskVersion(context: Context?): Int = getLeftCount(context)

    /** The matting ids already paid for; null while unknown. */
    @JvmStatic
    fun getMattingRefIds(context: Context?): Set<String>? = getUsedRefIds(context)

    /** Whether one of the ids is a paid material not bought yet or one the checks named risky. */
    @JvmStatic
    fun hasRiskMaterials(context: Context?, ids: Set<Long>): Boolean {
        val state = state(context)
        return ids.any { it in state.productIds || it in state.riskIds }
    }

    /** The screen's risk level as reported: 1 when the last checks named a risky material, else 0. */
    @JvmStatic
    fun getRiskLevel(context: Context?): Int = if (state(context).riskIds.isEmpty()) 0 else 1
}
