package com.ixsatix.webcontainer.preload

import androidx.annotation.StringDef

/**
 * With SOURCE retention this is only a lint check on annotated types. At runtime the values are
 * plain strings.
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    GDWebPageType.EDITOR,
    GDWebPageType.VIP,
    GDWebPageType.HALF_VIP,
    GDWebPageType.DAM_TEAM,
    GDWebPageType.DAM_SHARE_MANAGER,
    GDWebPageType.UNKNOWN
)
annotation class GDWebPageType {
    companion object {
        const val UNKNOWN = "unknown"
        const val EDITOR = "editor"
        const val VIP = "vip"
        const val HALF_VIP = "half_vip"
        const val DAM_TEAM = "dam_team"
        const val DAM_SHARE_MANAGER = "dam_share_manager"
    }
}
