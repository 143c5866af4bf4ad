package com.ixsatix.module.ttxs.imageedit.module.approval

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The editor's download-approval check: an account without the paid team rights is never asked for
 * approval, and a work not saved yet has no approval status; neither sends a request.
 */
@RunWith(RobolectricTestRunner::class)
class ApprovalPermissionManagerTest {

    @Test
    fun unpaidAccountIsNotAskedForApproval() = runBlocking {
        var answer: Pair<Boolean, Int>? = null
        ApprovalPermissionManager.checkPermissionWithWorkId(42L) { needApproval, status ->
            answer = needApproval to status
        }
        assertEquals(false to 4, answer)
    }

    @Test
    fun unsavedWorkHasNoApprovalStatus() = runBlocking {
        assertEquals(4, ApprovalPermissionManager.getApprovalStatus(0L))
    }
}
