package com.ixsatix.dam.bean

/**
 * Passes itself as the type argument and adds no fields.
 */
class TypeFilterBean(id: Long, name: String) : BaseFilterBean<TypeFilterBean>(id, name)
