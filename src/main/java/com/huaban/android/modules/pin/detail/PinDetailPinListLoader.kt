package com.huaban.android.modules.pin.detail

import com.huaban.android.base.ApiPinListLoader

/**
 * The pins shown under a pin. fillAd says whether the list may hold ad places; the ad layer answers
 * no ad here, so none is put in.
 */
class PinDetailPinListLoader(pinId: Long, val fillAd: Boolean) : ApiPinListLoader({ "pins/$pinId/recommend" })
