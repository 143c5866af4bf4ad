package com.ixsatix.rustlib.mobile

/**
 * status is an unsigned 16-bit value, so it covers every HTTP code; content may be null.
 */
data class GdResponseModel (
    var isSuccess: Boolean
    , var status: kotlin.UShort
    , var headers: kotlin.collections.Map<kotlin.String, kotlin.String>
    , var content: kotlin.String?
    , var errorMessage: kotlin.String?
    , var errorCode: kotlin.Int 
) {
    companion object
}
