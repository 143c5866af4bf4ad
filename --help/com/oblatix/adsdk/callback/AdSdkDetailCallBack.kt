package com.oblatix.adsdk.callback

import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.request.AdRequestListener

/**
 * Declares no members of its own; it joins the request, loader and detector listeners so one
 * object can serve all three.
 */
abstract class AdSdkDetailCallBack : AdRequestListener, AdLoaderListener, AdDetectorListener
