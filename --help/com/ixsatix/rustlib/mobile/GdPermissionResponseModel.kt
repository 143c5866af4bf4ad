package com.ixsatix.rustlib.mobile

/**
 * errorMessage may be null, but errorCode is always present, even when isSuccess is true.
 */
data class GdPermissionResponseModel (
    var isSuccess: Boolean
    , var errorMessage: kotlin.String?
    , var errorCode: kotlin.Int 
) {
    companion object
}
