/*
 * Embeds a Flutter-drawn switch in this FrameLayout. init builds a SwitchConfig from the title,
 * the text colors, the screen size and the locale, then caches the FGUISwitchBinding's engine
 * under a per-view id. It shows that engine in a FlutterFragment added to this view's container.
 * Setting `on` pushes the state to Flutter, and state reported by Flutter comes back through
 * SwitchHostAPIHandler.fUpdateOn to mCallback. The same handler also resizes the view to the
 * content size Flutter reports and logs analytics and load timing.
 */
package com.ixsatix.flutter.components.fgui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.ixsatix.analytics.android.sdk.analyticsa.FGUIComponentAPIWindLogUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.flutter.components.api.FGUISwitchAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUISwitchBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.UUID

import locale.LocaleManager

class FGUISwitch : FrameLayout {

    /**
     * A cache key unique to this view; it is put in the cache in init and removed when the
     * fragment is destroyed.
     */
    private val mEngineId = UUID.randomUUID().toString()
    private val mStartLoadTimestamp = System.currentTimeMillis()
    private val entryPoint = "componentSwitch"

    private var mFragmentManager: FragmentManager? = null
    private var mEngineBinding: FGUISwitchBinding? = null
    var mCallback: Callback? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    private fun currentLocal(): Map<Any, Any> {
        val currentLang = LocaleManager.getInstance().getLanguage()
        val currentCountry = LocaleManager.getInstance().getCountry()
        return hashMapOf("lang" to currentLang, "country" to currentCountry)
    }

    /**
     * The backing field lets the getter return the last value the host set, even before init.
     */
    private var _on = false

    var on: Boolean
        get() {
            return _on
        }
        set(v) {
            // The value is stored first, then sent to Flutter only if init has created the
            // binding. Before that it stays local, and the config that init builds does not
            // include it.
            _on = v
            mEngineBinding?.on(v)
        }

    fun init(
        fragmentManager: FragmentManager,
        title: String = "--",
        textColor: String = "255,255,255,0.4",
        textColorAtOn: String = "255,255,255,1"
    ) {
        // Repeated calls return early, so the title and colors from the first call are the ones
        // kept.
        if (mFragmentManager != null) return
        mFragmentManager = fragmentManager
        val config = initConfig(title, textColor, textColorAtOn) ?: return
        val engineBinding = FGUISwitchBinding(context, entryPoint, config)
        mEngineBinding = engineBinding
        engineBinding.mCallback = SwitchHostAPIHandler()
        val engine = engineBinding.mEngine
        // The engine is cached before the fragment is built and attached, because withCachedEngine
        // finds it by this id.
        FlutterEngineCache.getInstance().put(mEngineId, engine)
        val flutterFragment = FlutterFragment.withCachedEngine(mEngineId)
            .renderMode(RenderMode.texture)
            .build<FlutterFragment>()
        flutterFragment.lifecycle.addObserver((LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                FlutterEngineCache.getInstance().remove(mEngineId)
                mEngineBinding?.detach()
            }
        }))
        // The view's id serves as the fragment container, so it must be set and reachable by this
        // fragment manager.
        fragmentManager.beginTransaction()
            .add(id, flutterFragment).commitAllowingStateLoss()
        engineBinding.attach()
    }

    private fun initConfig(
        title: String,
        textColor: String,
        textColorAtOn: String
    ): FGUISwitchAPI.SwitchConfig? {
        val config = FGUISwitchAPI.SwitchConfig()
        config.screenWidth = DisplayUtils.px2dp(context, DisplayUtils.screenWidth(context)).toDouble()
        config.screenHeight = DisplayUtils.px2dp(context, DisplayUtils.screenHeight(context)).toDouble()
        config.currentLocale = currentLocal()
        config.title = title
        config.textColor = textColor
        config.textColorAtOn = textColorAtOn
        return config
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    inner class SwitchHostAPIHandler : FGUISwitchAPI.SwitchHostAPI {
        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any?, Any?>) {
            @Suppress("UNCHECKED_CAST")
            GdDataWrapper.newWrapper().eventName(trackName).eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any?>).result().track()
        }

        /**
         * Passes Flutter's value to the callback without writing _on, so `on` reflects only values
         * set by the host.
         */
        override fun fUpdateOn(on: Boolean) {
            mCallback?.fUpdateOn(on)
        }

        override fun contentSize(w: Double, h: Double) {
            // With no layout params, for example before the view has a parent, the size is
            // dropped. A non-positive width or height keeps the current value, so contentSize(0.0,
            // 31.0) changes only the height.
            layoutParams?.let {
                if (w > 0) {
                    it.width = DisplayUtils.dp2px(context, w.toFloat())
                }
                if (h > 0) {
                    it.height = DisplayUtils.dp2px(context, h.toFloat())
                }
                requestLayout()
            }
        }

        override fun slsTrack(info: Map<Any?, Any?>) {
            // The load duration is the engine-load timestamp from info minus the construction
            // time. Missing or non-string values make the casts throw.
            val loadTimestamp = info["flutter_engine_load"] as String
            val renderTimestamp = loadTimestamp.toLong() - mStartLoadTimestamp
            val entryPage = (context as? Activity)?.javaClass?.simpleName
            val loadDuration = renderTimestamp.toString()
            val renderDuration = info["render_duration"] as String
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                entryPage,
                loadDuration,
                renderDuration,
                "FGUISwitch"
            )
        }
    }

    /**
     * The empty default body lets a caller ignore the event.
     */
    interface Callback {
        fun fUpdateOn(on: Boolean) {}
    }
}
