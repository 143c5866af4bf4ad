/*
 * Decides whether a work needs download approval and what its approval status is, and reports both
 * through a suspend callback. checkPermissionWithWorkId runs the guest, feature-flag and
 * remote-config checks in order. Only when all of them pass does it fetch the work's status, and
 * each early exit calls back with false and status 4.
 */
package com.ixsatix.module.ttxs.imageedit.module.approval

import api.ApprovalApi
import com.ixsatix.module.ttxs.imageedit.module.approval.model.ApprovalConfigModel
import com.ixsatix.module.ttxs.imageedit.module.approval.model.ApprovalStatusModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import config.FeatureConfig
import coroutine.runInScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await
import kotlin.jvm.JvmStatic

/**
 * 审批模块的权限相关管理类
 */
object ApprovalPermissionManager {
    @JvmStatic
    suspend fun checkPermissionWithWorkId(workId: Long, callback: suspend CoroutineScope.(needApproval: Boolean, approvalStatus: Int) -> Unit) {
        runInScope {
            // 外部协作者不需要权限审批提示
            if (ShadowManager.getUserBridge().isOrgGuest()) {
                callback.invoke(this, false, 4)
                return@runInScope
            }

            // With the feature off, no server request is made and the caller gets the same false/4
            // result as a guest.
            if (!FeatureConfig.isEnabled()) {
                callback.invoke(this, false, 4)
                return@runInScope
            }

            // The config request runs before the status request, so the status is fetched only
            // when download approval is enabled.
            val needApproval = checkApprovalPermission()
            if (!needApproval) {
                callback.invoke(this, false, 4)
                return@runInScope
            }

            val approvalStatus = getApprovalStatus(workId)
            callback.invoke(this, needApproval, approvalStatus)
        }
    }

    /**
     * 获取审批状态
     *
     * @return Int
     */
    @JvmStatic
    suspend fun getApprovalStatus(workId: Long): Int {
        return runInScope {
            // Ids of zero or below skip the request and return 4, the same status reported when no
            // approval is needed.
            if (workId <= 0) return@runInScope 4
            try {
                val status: ApprovalStatusModel = ApprovalApi.getApprovalStatus(workId).await()
                status.status
            } catch (t: Throwable) {
                t.printStackTrace()
                // Any failure of the request or its await returns status 1 instead of propagating
                // to the caller.
                1
            }
        }
    }

    /**
     * 需要原图下载审批
     *
     * @return Boolean
     */
    @JvmStatic
    suspend fun checkApprovalPermission(): Boolean {
        return runInScope {
            try {
                val config: ApprovalConfigModel = ApprovalApi.getApprovalConfig().await()
                config.downLoadApproval.enable
            } catch (t: Throwable) {
                // Cancellation is rethrown so the coroutine still stops; any other failure counts
                // as approval not required.
                if (t is CancellationException) throw t
                t.printStackTrace()
                false
            }
        }
    }
}
