package com.ixsatix.dam.bean

/**
 * Every field is nullable, including width and height, unlike CompositePreview's dimensions.
 */
data class ExtendsPreview(
    val height: Int?,
    val hex: String?,
    val partial_video: String?,
    val type: String?,
    val url: String?,
    val video: String?,
    val width: Int?
)
