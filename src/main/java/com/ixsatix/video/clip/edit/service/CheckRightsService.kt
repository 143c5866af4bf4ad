/*
 * Wraps CheckRightsRepository for checking rights on a work's resource ids for a user. checkRights
 * runs on the IO dispatcher and only calls the repository when there is something to check. The
 * other methods answer from the repository's cached results, and clearCache clears them through
 * the repository.
 */
package com.ixsatix.video.clip.edit.service

import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.video.clip.edit.repository.CheckRightsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckRightsService {
    /**
     * Built on first use, so creating the service alone does not construct the repository.
     */
    private val repository: CheckRightsRepository by lazy {
        CheckRightsRepository()
    }

    suspend fun checkRights(
        user: User,
        workId: Long,
        refId: Long,
        ids: Set<Long>,
        mattingRefIds: String,
        isUseCache: Boolean,
        templateId: Long,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // With nothing to verify the answer is true without a repository call; for example,
            // ids = {}, templateId = 0 and mattingRefIds = " " return true.
            if (ids.isEmpty() && templateId == 0L && mattingRefIds.isBlank()) {
                return@withContext true
            } else {
                return@withContext repository.checkRights(user, workId, refId, ids, mattingRefIds, isUseCache, templateId)
            }
        }
    }

    fun clearCache() {
        repository.clearCache()
    }

    /**
     * Looks only at cached ids; unlike hasAllRights it ignores restricted ids.
     */
    fun hasRights(user: User, ids: Set<Long>): Boolean {
        return repository.hasAllCachedIds(user, ids)
    }

    /**
     * Passes the repository's nullable cached set through unchanged.
     */
    fun getRightIds(user: User): Set<Long>? {
        return repository.getCachedIds(user)
    }

    fun hasAllRights(user: User, ids: Set<Long>): Boolean {
        // All rights means every id passed a check for this user and none of them is a known
        // restricted one; ids never checked have no rights yet.
        return repository.hasAllCachedIds(user, ids) && !repository.hasAnyRestrictedId(user, ids)
    }
}
