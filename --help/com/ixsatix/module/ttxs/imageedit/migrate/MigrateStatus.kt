package com.ixsatix.module.ttxs.imageedit.migrate

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MigrateStatus : Serializable {
    /**
     * 迁移的状态
     */
    var status: String? = null

    /**
     * 迁移的团队
     */
    @SerializedName("org_id")
    var orgId: String? = null

    /**
     * 是否需要迁移
     */
    fun needMigrate(): Boolean {
        // True only for the exact status "UPGRADE_SUCCEED" with a non-empty org id. A null status
        // gives false.
        return "UPGRADE_SUCCEED" == status && !orgId.isNullOrEmpty()
    }
}
