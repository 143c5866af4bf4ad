/*
 * Decides whether the current user holds rights for the materials the clip uses and sets the
 * watermark flag from the result. The id set is parent.materialIds converted to Long, plus
 * historyViewModel.ownerId when it is non-zero. All checks go through one CheckRightsService
 * instance. launchCheckIsShowMark runs the check in the parent's viewModelScope and cancels any
 * earlier run, while fetchRights returns the same result to a suspending caller without touching
 * the mark.
 */
package com.ixsatix.video.clip.edit.viewmodel

import androidx.lifecycle.viewModelScope
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.edit.service.CheckRightsService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.common.log.AppLogger as Logger

class CheckRightsViewModel(private val parent: EditViewModel) {

    companion object {
        private const val TAG = "CheckRightsViewModel"
    }

    private var checkJob: Job? = null

    private val checkRightsService = CheckRightsService()

    /**
     * Example: materialIds "12" and "34" with ownerId 7 give {12, 34, 7}. A non-numeric id string
     * makes toLong throw.
     */
    fun hasRightsCached(): Boolean {
        val recordId = parent.historyViewModel.ownerId
        val templateIds = parent.materialIds.map { it.toLong() }.toMutableSet()
        // An ownerId of 0 means no owner product, so nothing is added.
        if (recordId != 0L) {
            templateIds.add(recordId)
        }
        val user = getCurrentUser()
        return checkRightsService.hasRights(user, templateIds)
    }

    fun clearRightsCache() {
        checkRightsService.clearCache()
    }

    fun getRightsIds(): Set<Long>? {
        return checkRightsService.getRightIds(getCurrentUser())
    }

    /**
     * Unlike hasRightsCached, the ownerId is not added here, and hasAllRights is used instead of
     * hasRights.
     */
    fun hasRightsForIds(): Boolean {
        val user = getCurrentUser()
        val ids = parent.materialIds.map { it.toLong() }.toMutableSet()
        return checkRightsService.hasAllRights(user, ids)
    }

    /** The clip uses materials the user has no rights to (the pay result's "risk materials"). */
    fun hasRiskMaterials(): Boolean = !hasRightsForIds()

    fun launchCheckIsShowMark(isUseCache: Boolean = true) {
        // In template debug mode no check runs and the mark keeps its current value.
        if (parent.isTemplateDebug()) {
            return
        }
        // Cancelling the previous job keeps only the latest check able to set the mark.
        checkJob?.cancel()
        checkJob = parent.viewModelScope.launch {
            try {
                checkIsShowMark(isUseCache)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private suspend fun checkIsShowMark(isUseCache: Boolean): Boolean {
        val templateId = parent.historyViewModel.workId
        val menuId = parent.historyViewModel.historyStamp
        val matteProductId = parent.historyViewModel.ownerId
        // The clip's material ids, as fetchRights and hasRightsCached use.
        val mutableMutableIds = parent.materialIds.map { it.toLong() }.toMutableSet()
        // When the observable holds no value, an empty string is passed.
        val allMattingProducts = parent.matteProductIdObservable.value.orEmpty()

        if (matteProductId != 0L) {
            mutableMutableIds.add(matteProductId)
        }
        val hasRight = checkRightsService.checkRights(
            getCurrentUser(),
            templateId,
            menuId,
            mutableMutableIds,
            allMattingProducts,
            isUseCache,
            matteProductId
        )

        // The mark is shown exactly when the user lacks rights (hasRight false).
        Logger.log(TAG, "[checkIsShowMark] for ids:${mutableMutableIds} hasRight:$hasRight allMattingProducts:$allMattingProducts")
        // 没有权益时需要显示 mark
        parent.elementEditViewModel.setShowMark(!hasRight)
        return hasRight
    }

    /**
     * This repeats checkIsShowMark's id building and service call but skips the debug check and
     * the mark update. It runs in the caller's coroutine, so failures reach the caller.
     */
    suspend fun fetchRights(isUseCache: Boolean): Boolean {

        val templateId = parent.historyViewModel.workId
        val menuId = parent.historyViewModel.historyStamp
        val matteProductId = parent.historyViewModel.ownerId
        val mutableMutableIds = parent.materialIds.map { it.toLong() }.toMutableSet()
        val allMattingProducts = parent.matteProductIdObservable.value ?: ""

        if (matteProductId != 0L) {
            mutableMutableIds.add(matteProductId)
        }
        return checkRightsService.checkRights(
            getCurrentUser(),
            templateId,
            menuId,
            mutableMutableIds,
            allMattingProducts,
            isUseCache,
            matteProductId
        )
    }
}
