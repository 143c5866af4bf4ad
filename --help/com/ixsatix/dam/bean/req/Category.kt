package com.ixsatix.dam.bean.req

data class Category(
    val id: Long,
    val order: Int,
)
