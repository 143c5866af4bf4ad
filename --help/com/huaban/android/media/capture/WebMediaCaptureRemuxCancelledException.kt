package com.huaban.android.media.capture

/**
 * The job service treats this as cancellation and records no failure for it.
 */
internal class WebMediaCaptureRemuxCancelledException : IllegalStateException("Remux cancelled")
