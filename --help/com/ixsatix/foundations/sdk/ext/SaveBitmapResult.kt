package com.ixsatix.foundations.sdk.ext

/**
 * Empty has no data; Fail's message is null unless one is given.
 */
sealed class SaveBitmapResult{
    object Empty: SaveBitmapResult()
    data class Fail(val msg: String? = null): SaveBitmapResult()
}
