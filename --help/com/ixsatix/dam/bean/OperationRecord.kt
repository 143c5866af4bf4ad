package com.ixsatix.dam.bean

/**
 * Every field is nullable, so callers must handle any of them missing.
 */
data class OperationRecord(
    val id: String?,
    val operation_person: String?,
    val operation_time: String?,
    val operation_type: String?
)
