package com.ixsatix.dam.bean

/**
 * Passes itself as the type argument. Only value is mutable here.
 */
class SourceFilterBean(id: Long, name: String, var value: String) : BaseFilterBean<SourceFilterBean>(id, name)
