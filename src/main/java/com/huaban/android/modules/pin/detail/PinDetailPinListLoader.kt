package com.huaban.android.modules.pin.detail

import com.huaban.android.base.ApiPinListLoader

/**
 * The pins shown under a pin. fillAd says whether the list may hold ad places; no ad row is made
 * for them (the feeds' ad row, AdsViewHolder, stays out).
 */
class PinDetailPinListLoader(pinId: Long, val fillAd: Boolean) : ApiPinListLoader({ "pins/$pinId/recommend" })
