/*
 * Hosts a Flutter-rendered tool banner inside a FrameLayout and passes messages both ways. init
 * builds a config from the screen size in dp, the locale and the paddings. It creates the binding
 * that supplies the engine and caches that engine under a per-view random id. It then adds a
 * FlutterFragment on that engine into this view's own id. updateToolBanners and
 * updateWindSupplementaryInfo push data to Flutter and do nothing before init. Calls from the Dart
 * side reach the inner handler, which resizes this view, logs performance and analytics events,
 * and forwards banner taps to mCallback.
 */
package com.ixsatix.flutter.components.parthome

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.ixsatix.analytics.android.sdk.analyticsa.FGUIComponentAPIWindLogUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.flutter.components.api.FGUIHomeToolBannerAPI
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeToolBannerBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.HashMap
import java.util.UUID

import locale.LocaleManager

class FGUIHomeToolBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * Receives the index of the tapped banner; the empty default body lets an implementer skip it.
     */
    interface Callback {
        fun handleToolBanner(index: Long) {}
    }

    var mCallback: Callback? = null

    private var mFragmentManager: FragmentManager? = null

    /**
     * Random per instance, so several banners can each keep their own engine in the process-wide
     * FlutterEngineCache without their keys clashing.
     */
    private val mEngineId = UUID.randomUUID().toString()

    private val entryPoint = "componentHomeToolBanner"

    /**
     * Taken when the view is constructed; slsTrack measures engine load time from this moment.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()

    private var mEngineBinding: FGUIHomeToolBannerBinding? = null

    private fun currentLocal(): Map<Any?, Any?> {
        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        return HashMap<Any?, Any?>().apply {
            put("lang", lang)
            put("country", country)
        }
    }

    private fun initConfig(paddingTop: Double, paddingBottom: Double): FGUIHomeToolBannerAPI.HomeToolBannerConfig? {
        val config = FGUIHomeToolBannerAPI.HomeToolBannerConfig()
        config.screenWidth = DisplayUtils.px2dp(context, DisplayUtils.getScreenWidth(context)).toDouble()
        config.screenHeight = DisplayUtils.px2dp(context, DisplayUtils.getScreenHeight(context)).toDouble()
        config.currentLocale = currentLocal()
        config.paddingTop = paddingTop
        config.paddingBottom = paddingBottom
        return config
    }

    fun init(fragmentManager: FragmentManager, paddingTop: Double = 0.0, paddingBottom: Double = 0.0) {
        // A non-null fragment manager marks the view as initialized, so repeat calls are ignored,
        // along with any new paddings they pass.
        if (mFragmentManager != null) return
        mFragmentManager = fragmentManager

        val config = initConfig(paddingTop, paddingBottom) ?: return

        val binding = FGUIHomeToolBannerBinding(context, entryPoint, config)
        mEngineBinding = binding
        binding.mCallback = HomeToolBannerHostAPIHandler()
        val flutterEngine = binding.mEngine

        // withCachedEngine finds the engine only by id, so the engine has to be in the cache
        // before the fragment looks it up.
        FlutterEngineCache.getInstance().put(mEngineId, flutterEngine)
        val flutterFragment = FlutterFragment.withCachedEngine(mEngineId)
            .renderMode(RenderMode.texture)
            .build<FlutterFragment>()

        // Release the cached engine once the hosting fragment is destroyed
        val observer = LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                FlutterEngineCache.getInstance().remove(mEngineId)
                mEngineBinding?.detach()
            }
        }
        flutterFragment.lifecycle.addObserver(observer)
        // The fragment goes into this view's own id, so the view needs an id that the fragment
        // manager can find in its hierarchy. commitAllowingStateLoss still commits after the host
        // has saved its state.
        mFragmentManager?.beginTransaction()
            ?.add(id, flutterFragment)
            ?.commitAllowingStateLoss()
        // The commit is only scheduled, so attach runs before the fragment is actually added.
        mEngineBinding?.attach()
    }

    fun updateToolBanners(toolBanners: List<FGUIHomeToolBannerAPI.HomeToolBannerModel>) {
        // Does nothing until init has created the binding.
        mEngineBinding?.updateToolBanners(toolBanners)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    inner class HomeToolBannerHostAPIHandler: FGUIHomeToolBannerAPI.HomeToolBannerHostAPI {
        override fun contentSize(width: Double, height: Double) {
            // A report that arrives while the view has no layout params yet is dropped.
            val params = layoutParams ?: return

            // Non-positive values keep the current dimension. For example, width 0.0 and height
            // 120.0 leave the width unchanged and set the height to dp2px(120f) pixels.
            if (width > 0) {
                params.width = DisplayUtils.dp2px(context, width.toFloat())
            }

            if (height > 0) {
                params.height = DisplayUtils.dp2px(context, height.toFloat())
            }

            requestLayout()
        }

        override fun slsTrack(info: Map<Any?, Any?>) {
            // Both info values must be strings; a missing key or a non-numeric flutter_engine_load
            // makes the cast or toLong throw. For example, construction at 1000 ms and
            // flutter_engine_load "1450" report a duration of "450".
            val loadTimestamp = (info["flutter_engine_load"] as String).toLong()
            val duration = loadTimestamp - mStartLoadTimestamp
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                ((context as? Activity)?.javaClass)?.simpleName,
                "$duration",
                info["render_duration"] as String,
                "FGUIHomeToolBanner"
            )
        }

        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any?, Any?>) {
            val wrapper = GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any?>)
            wrapper.result().track()
        }

        override fun handleToolBanner(index: Long) {
            // The tap is dropped when no callback is set.
            mCallback?.handleToolBanner(index)
        }
    }
}
