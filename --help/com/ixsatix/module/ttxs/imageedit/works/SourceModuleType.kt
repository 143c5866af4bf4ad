package com.ixsatix.module.ttxs.imageedit.works

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * The value is lowercase, unlike the uppercase RepositoryType constants; compare it exactly.
 */
@StringDef(SourceModuleType.MARKETING)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceModuleType {
    companion object {
        const val MARKETING = "marketing"
    }
}
