package com.ixsatix.dam.manager

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Fixed numeric repository codes. The values are not contiguous, so treat them as identifiers, not
 * indexes.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class RepoType {
    companion object {
        const val PERSONAL_REPO = 1
        const val DRAFT_BOX = 6
        const val PROJECT = 8
    }
}
