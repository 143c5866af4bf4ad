/*
 * Embeds a Flutter-rendered home search bar inside a native FrameLayout. init packs the screen
 * size in dp, the locale, the mode, the padding and the style into a config, then creates a
 * binding for the "componentHomeSearchBar" entry point. It caches the binding's engine under a
 * per-view key and shows it through a FlutterFragment. The placeholder, VIP icon and
 * supplementary-info setters feed data into the binding afterwards; they have no effect before
 * init. HomeSearchBarHostAPIHandler receives calls from Flutter, logs performance and analytics,
 * and relays the VIP, all, camera and search taps to mCallback.
 */
package com.ixsatix.flutter.components.parthome

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.ixsatix.analytics.android.sdk.analyticsa.FGUIComponentAPIWindLogUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.flutter.components.api.FGUIHomeSearchBarAPI
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeSearchBarBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.UUID

import locale.LocaleManager

class FGUIHomeSearchBar : FrameLayout {
    /**
     * Unique cache key per view, so two search bars never share or evict each other's engine.
     */
    private val mEngineId: String = UUID.randomUUID().toString()
    private var mEngineBinding: FGUIHomeSearchBarBinding? = null
    private var mFragmentManager: FragmentManager? = null
    /**
     * Start point for the engine load time reported in slsTrack; it is fixed at construction, not
     * at init.
     */
    private val mStartLoadTimestamp: Long = System.currentTimeMillis()

    private val entryPoint: String = "componentHomeSearchBar"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Every method defaults to doing nothing, so a host overrides only the taps it handles.
     */
    interface Callback {
        fun handleVIP() {}
        fun handleAll() {}
        fun handleCamera() {}
        fun handleSearch(placeholder: String) {}
    }

    /**
     * Target for taps relayed from Flutter; while it is null, those taps are ignored.
     */
    var mCallback: Callback? = null

    /**
     * Forwards the flag straight to Flutter; before init the binding is null and the call is
     * ignored.
     */
    fun togglePlaceholderAnimation(animate: Boolean) {
        mEngineBinding?.togglePlaceholderAnimation(animate)
    }

    fun updateSearchPlaceholder(placeholders: List<String>) {
        mEngineBinding?.updateSearchPlaceholder(placeholders)
    }

    fun updateVIPIcon(icon: String) {
        mEngineBinding?.updateVIPIcon(icon)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    private fun currentLocal():MutableMap<Any, Any> {
        return hashMapOf<Any, Any>("lang" to LocaleManager.instance().language(), "country" to LocaleManager.instance().country())
    }

    /**
     * Screen dimensions go to Flutter in dp; mode and style are passed through unchanged.
     */
    private fun initConfig(mode: Long, paddingTop: Double, paddingBottom: Double, style: String): FGUIHomeSearchBarAPI.HomeSearchBarConfig? {
        return FGUIHomeSearchBarAPI.HomeSearchBarConfig().apply {
            screenWidth = DisplayUtils.toDp(context, DisplayUtils.screenWidthPx(context)).toDouble()
            screenHeight = DisplayUtils.toDp(context, DisplayUtils.screenHeightPx(context)).toDouble()
            currentLocale = currentLocal()
            this.mode = mode
            this.paddingTop = paddingTop
            this.paddingBottom = paddingBottom
            this.style = style
        }
    }

    /**
     * A non-null mFragmentManager marks the view as initialized, so repeated calls are ignored and
     * the first arguments stay in effect.
     */
    fun init(fragmentManager: FragmentManager, mode: Long = 0L, paddingTop: Double = 0.0, paddingBottom: Double = 0.0, style: String = "default") {
        if (mFragmentManager != null) return
        mFragmentManager = fragmentManager
        val config = initConfig(mode, paddingTop, paddingBottom, style) ?: return
        mEngineBinding = FGUIHomeSearchBarBinding(context, entryPoint, config)
        mEngineBinding?.apply {
            // This resolves to the binding's callback, since apply makes the binding the innermost
            // receiver and the handler type does not match this view's Callback.
            mCallback = HomeSearchBarHostAPIHandler()
            // Caching must come first: withCachedEngine finds the engine only through mEngineId.
            FlutterEngineCache.getInstance().put(mEngineId, mEngine)
            val fragment = FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build<FlutterFragment>()
            // Release the cached engine and detach the binding once the fragment is destroyed
            fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        FlutterEngineCache.getInstance().remove(mEngineId)
                        mEngineBinding?.detach()
                    }
                }
            })
            // The fragment is added with state loss allowed, so a late init after
            // onSaveInstanceState does not throw; attach follows the add.
            fragmentManager.beginTransaction().add(id, fragment).commitAllowingStateLoss()
            attach()
        }
    }

    inner class HomeSearchBarHostAPIHandler : FGUIHomeSearchBarAPI.HomeSearchBarHostAPI {
        override fun slsTrack(info: MutableMap<Any, Any>) {
            // For example, construction at 2000 and "2300" in flutter_engine_load give a load time
            // of 300. Both entries must be strings, or the casts throw.
            val time = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp

            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                when (context) {
                    is Activity -> (context as Activity).javaClass.simpleName
                    else -> null
                },
                time.toString(),
                info["render_duration"] as String,
                "FGUIHomeSearchBar"
            )

        }

        /**
         * trackId is narrowed with toInt, so values beyond the Int range wrap; attributes are
         * treated as string-keyed without a check.
         */
        override fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any, Any>) {
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }

        override fun handleVIP() {
            mCallback?.handleVIP()
        }

        override fun handleAll() {
            mCallback?.handleAll()
        }

        /**
         * Hands the placeholder text that Flutter reports for the search tap to the host.
         */
        override fun handleSearch(placeholder: String) {
            mCallback?.handleSearch(placeholder)
        }

        override fun handleCamera() {
            mCallback?.handleCamera()
        }

    }
}
