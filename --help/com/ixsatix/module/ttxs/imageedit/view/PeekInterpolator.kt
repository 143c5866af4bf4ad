package com.ixsatix.module.ttxs.imageedit.view

import android.view.animation.DecelerateInterpolator

/**
 * Separate type for the peek animation, behaving as a plain DecelerateInterpolator.
 */
class PeekInterpolator : DecelerateInterpolator()
