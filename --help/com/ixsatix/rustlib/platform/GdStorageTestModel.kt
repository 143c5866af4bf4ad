package com.ixsatix.rustlib.platform

/**
 * Both fields are mutable and non-null; equality compares id and name.
 */
data class GdStorageTestModel (
        var `id`: Int, 
        var `name`: String
) {
    companion object
}
