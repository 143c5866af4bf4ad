package com.ixsatix.dam.bean

/**
 * Generated equals and hashCode compare both id and title together.
 */
data class Success(val id: Long, val title: String)
