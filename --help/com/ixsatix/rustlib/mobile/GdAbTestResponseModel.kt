package com.ixsatix.rustlib.mobile

/**
 * The fields are var, so equals and hashCode change if an instance is mutated after being stored.
 */
data class GdAbTestResponseModel (
    var isSuccess: Boolean,
    var errorCode: Int,
    var errorMessage: String?
) {
    companion object
}
