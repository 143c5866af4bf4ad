package com.huaban.android.vendors

import com.github.piasy.biv.view.FrescoImageViewFactory

/**
 * The views of the pin detail's big image: Fresco views that play an animated image (a GIF) and
 * show the small copy while the large one loads.
 */
class PinDetailBigImgViewFactory : FrescoImageViewFactory()
