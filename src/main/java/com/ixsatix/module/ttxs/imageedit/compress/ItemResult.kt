package com.ixsatix.module.ttxs.imageedit.compress

/** The outcome of one item of a compression batch. */
sealed class ItemResult {
    class Success(var path: String) : ItemResult()

    class Failure(val message: String, val canceled: Boolean = false) : ItemResult()
}
