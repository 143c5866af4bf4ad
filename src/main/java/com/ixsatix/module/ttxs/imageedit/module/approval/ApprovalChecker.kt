package com.ixsatix.module.ttxs.imageedit.module.approval

/**
 * Reads a work's approval state as the editor holds it (ImageEditorOpenModel.approvalPermission /
 * approvalStatus): 0 waiting for approval, 1 approved, 2 to 5 not (or no longer) approved, so a save
 * asks for approval first. Without the permission no approval applies.
 */
object ApprovalChecker {
    /** Waiting for approval: the work's menu actions are blocked. */
    @JvmStatic
    fun isApprovalDisabled(permission: Boolean, status: Int): Boolean = permission && status == 0

    /** Saving submits the work for approval. */
    @JvmStatic
    fun isApprovalRequired(permission: Boolean, status: Int): Boolean = permission && status in 2..5

    @JvmStatic
    fun isApproved(permission: Boolean, status: Int): Boolean = permission && status == 1
}
