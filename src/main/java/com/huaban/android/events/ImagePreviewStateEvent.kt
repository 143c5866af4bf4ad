package com.huaban.android.events

import me.nereo.multi_image_selector.bean.Image

/**
 * An image ticked (selected) or unticked in the picker's full-screen preview.
 */
data class ImagePreviewStateEvent(val image: Image, val selected: Boolean)
