package com.huaban.android.ad

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.huaban.android.ad.adapter.UbixAdapter
import com.huaban.android.common.Models.HBAD

/** An ad network's side of an ad place: started, then asked for its ad, then released. */
interface AdAdapter {
    fun init(success: () -> Unit, error: (code: Int, msg: String) -> Unit = { code, msg -> AdLog.v("init failed $code $msg") })

    fun needRequestPermissions(): Boolean

    fun requestPermissions()

    fun loadAd()

    fun release()
}

/** What an ad network reports of its ad. */
interface AdListener {
    fun onLoadSuccess(info: Any)

    fun onExposure(count: Int)

    fun onClick(count: Int)

    fun onDismiss(count: Int)

    fun onError(exception: Exception)
}

/** An ad place: its screen, the view its ad goes in, its place id and size, and who hears of it. */
class AdConfig(val activity: Activity?, val container: ViewGroup?, val positionId: Int,
               val splashWidth: Int?, val splashHeight: Int?, val listener: AdListener?)

/** The place ids that the adapters know. */
object AdPosition {
    fun splash(): Int = AdConstant.POSITION_ID_SPLASH
}

object AdLog {
    fun v(msg: String) {
        Log.v("AdSdk", msg)
    }

    fun adsLog(msg: String) = v(msg)
}

/** What a screen hears of the ad of its place. */
interface AdListener2 {
    fun onADTick(tick: Long)

    fun onAdClick(ad: HBAD)

    fun onAdExpose(ad: HBAD)

    fun onAdClose(ad: HBAD)

    fun onAdReceive(ad: HBAD)

    fun onAdSkip(ad: HBAD)

    fun onAdEmpty()

    fun onAdFailed(exception: Exception)
}

/**
 * The ad place of a screen: the container its ad shows in, at the size set (dp), with what the
 * ad network reports passed on to the screen's listener as the place's ad.
 */
class AdPopupWindow(private val activity: Activity, private val container: ViewGroup?, val position: ADPosition,
                    private val positionId: Int, private val listener: AdListener2) {
    private var width: Int? = null
    private var height: Int? = null

    /** The ad of this place, as the screen's tracking names it. */
    val ad = HBAD(positionId.toLong(), position.name)

    fun setWidth(widthDp: Int) {
        width = widthDp
    }

    fun setHeight(heightDp: Int) {
        height = heightDp
    }

    val config: AdConfig
        get() = AdConfig(activity, container, positionId, width, height, object : AdListener {
            override fun onLoadSuccess(info: Any) = listener.onAdReceive(ad)

            override fun onExposure(count: Int) = listener.onAdExpose(ad)

            override fun onClick(count: Int) = listener.onAdClick(ad)

            override fun onDismiss(count: Int) = listener.onAdClose(ad)

            override fun onError(exception: Exception) = listener.onAdFailed(exception)
        })
}

/** Hands the ad place the adapter of the network that serves it (none for a place no network serves). */
object AdSdk {
    fun create(popupWindow: AdPopupWindow, callback: (AdAdapter?) -> Unit) {
        callback(if (popupWindow.position == ADPosition.Splash) UbixAdapter(popupWindow.config) else null)
    }
}
