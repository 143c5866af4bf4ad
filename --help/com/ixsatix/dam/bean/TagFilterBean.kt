package com.ixsatix.dam.bean

/**
 * Passes itself as the type argument and adds no fields.
 */
class TagFilterBean(id: Long, name: String) : BaseFilterBean<TagFilterBean>(id, name)
