package com.ixsatix.dam.bean

/**
 * Every field is nullable; callers must handle null for each.
 */
data class CategorieBean(
    val content_count: Long?,
    val created_at: Long?,
    val id: Long?,
    val name: String?,
    val order: Int?,
    val parent_id: Long?,
    val path: String?,
    val repository_id: Long?,
    val updated_at: Long?
)
