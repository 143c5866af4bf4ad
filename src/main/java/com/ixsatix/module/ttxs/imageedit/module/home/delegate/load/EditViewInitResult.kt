package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

/**
 * How the editor's pages came out of loading: whether the screen was still there, and whether the
 * content was put in.
 */
data class EditViewInitResult(val isActivityAlive: Boolean, val isApplied: Boolean)
