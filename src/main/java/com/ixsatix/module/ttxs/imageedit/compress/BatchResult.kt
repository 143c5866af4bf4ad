package com.ixsatix.module.ttxs.imageedit.compress

/** The outcome of a whole compression batch: the output paths in input order, or why it stopped. */
sealed class BatchResult {
    class Success(val paths: List<String>) : BatchResult()

    class Failure(val message: String, val canceled: Boolean) : BatchResult()
}
