package com.ixsatix.module.ttxs.imageedit.works

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SOURCE retention means lint checks this only at compile time; any string still passes at
 * runtime.
 */
@StringDef(RepositoryType.PERSON, RepositoryType.PROJECT, RepositoryType.DRAFT)
@Retention(AnnotationRetention.SOURCE)
annotation class RepositoryType {
    companion object {
        /**
         * 个人设计
         */
        const val PERSON = "PERSON"
        /**
         * 项目设计
         */
        const val PROJECT = "PROJECT"
        /**
         * 个人设计草稿，临时
         */
        const val DRAFT = "DRAFT"
    }
}
