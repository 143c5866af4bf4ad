package com.huaban.android.media.capture

/**
 * Data-class equality compares all five string fields.
 */
data class WebMediaCaptureScheduledJob(
    val taskId: String,
    val jobKind: String,
    val schedulerType: String,
    val osJobId: String,
    val stage: String,
)
