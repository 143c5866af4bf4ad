package com.ixsatix.rustlib.mobile

/**
 * Unlike GdAbTestResponseModel, errorMessage comes before errorCode, so positional construction
 * must follow this order.
 */
data class GdAccountResponseModel (
    var isSuccess: Boolean,
    var errorMessage: String?,
    var errorCode: Int,
    var content: String?
) {
    companion object
}
