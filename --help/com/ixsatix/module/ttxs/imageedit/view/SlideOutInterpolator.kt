package com.ixsatix.module.ttxs.imageedit.view

import android.view.animation.DecelerateInterpolator

/**
 * Separate type for the slide-out animation, behaving as a plain DecelerateInterpolator.
 */
class SlideOutInterpolator : DecelerateInterpolator()
