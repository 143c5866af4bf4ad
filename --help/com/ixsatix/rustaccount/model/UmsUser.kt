package com.ixsatix.rustaccount.model

import androidx.annotation.Keep

/**
 * Keep stops the shrinker from removing or renaming these snake_case properties; every field has a
 * default, so no-argument construction works.
 */
@Keep
data class UmsUser(
        // app 名称
        var app: String? = null,

        // 描述
        var description: String? = null,

        // 用户的过期时间
        var expires_at: Long = 0,

        // 用户 ID
        var id: Long = 0,

        // 是否生效
        var is_actived: Boolean = false,

        // 是否已过期
        var is_expired: Boolean = false,

        // 是否免费用户
        var is_free: Boolean = false,

        // 等级
        var level: Int = 0,

        // 用户名
        var name: String? = null,

        // 名称
        var title: String? = null,

        // 版本
        var version: Int = 0,

        // vip 数据 id
        var vip_id: Int = 0
)
