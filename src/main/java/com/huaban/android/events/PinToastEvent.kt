package com.huaban.android.events

import com.huaban.android.common.Models.HBPin

/**
 * A pin was collected; the toast that says so shows its image, from the local file when one was
 * uploaded.
 */
data class PinToastEvent(val pin: HBPin, val localImageUrl: String? = null)
