package com.ixsatix.foundations.framework.gesture

/**
 * The canvas view that ScaleRotateGestureHelper's first constructor names; no member of it is
 * called.
 */
interface CanvasViewProvider
