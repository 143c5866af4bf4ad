package com.ixsatix.dam.bean

/**
 * Carries only an id and a title, and neither may be null.
 */
data class Fail(
    val id: Long,
    val title: String
)
