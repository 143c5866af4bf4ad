/*
 * Embeds a Flutter-rendered home material section inside a native FrameLayout. init builds a
 * config from the screen size in dp, the locale and the padding, then creates a binding for the
 * "componentHomeMaterial" entry point. It caches that binding's engine under a per-view key and
 * hosts it in a FlutterFragment, after which the public update methods push data through the
 * binding. Calls coming back from Flutter go through HomeMaterialHostAPIHandler, which reports
 * timing and analytics and forwards taps to mCallback. Update calls made before init do nothing
 * because the binding is still null.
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
import com.ixsatix.flutter.components.api.FGUIHomeMaterialAPI
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeMaterialBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.UUID

import locale.LocaleManager

class FGUIHomeMaterial : FrameLayout {
    /**
     * Random per-instance key, so several of these views can each keep their own engine in the
     * shared FlutterEngineCache without clashing.
     */
    private val mEngineId: String = UUID.randomUUID().toString()
    private var mEngineBinding: FGUIHomeMaterialBinding? = null
    private var mFragmentManager: FragmentManager? = null
    /**
     * Taken when the view is constructed; slsTrack measures engine load time from this moment.
     */
    private val mStartLoadTimestamp: Long = System.currentTimeMillis()

    private val entryPoint: String = "componentHomeMaterial"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Both methods have empty default bodies, so a host overrides only the events it needs.
     */
    interface Callback {
        fun handleMaterial(index: Long) {}
        fun handleTitleLabel() {}
    }

    /**
     * Host-side receiver of tap events; while it is null, events from Flutter are silently
     * dropped.
     */
    var mCallback: Callback? = null

    fun updateMaterial(materials: List<FGUIHomeMaterialAPI.HomeMaterialModel>) {
        mEngineBinding?.updateMaterial(materials)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    private fun currentLocal():MutableMap<Any, Any> {
        return hashMapOf<Any, Any>("lang" to LocaleManager.instance().language(), "country" to LocaleManager.instance().country())
    }

    /**
     * Width and height are converted from pixels to dp before they are sent to Flutter.
     */
    private fun initConfig(paddingTop: Double, paddingBottom: Double): FGUIHomeMaterialAPI.HomeMaterialConfig? {
        return FGUIHomeMaterialAPI.HomeMaterialConfig().apply {
            screenWidth = DisplayUtils.toDp(context, DisplayUtils.screenWidthPx(context)).toDouble()
            screenHeight = DisplayUtils.toDp(context, DisplayUtils.screenHeightPx(context)).toDouble()
            currentLocale = currentLocal()
            this.paddingTop = paddingTop
            this.paddingBottom = paddingBottom
        }
    }

    /**
     * Only the first call does any work: mFragmentManager doubles as the initialized flag, so
     * later calls return at once, even with different padding.
     */
    fun init(fragmentManager: FragmentManager, paddingTop: Double = 0.0, paddingBottom: Double = 0.0) {
        if (mFragmentManager != null) return
        mFragmentManager = fragmentManager
        val config = initConfig(paddingTop, paddingBottom) ?: return
        mEngineBinding = FGUIHomeMaterialBinding(context, entryPoint, config)
        mEngineBinding?.apply {
            // Inside apply this assigns the binding's callback, not this view's mCallback, because
            // the handler is a host API type rather than Callback.
            mCallback = HomeMaterialHostAPIHandler()
            // The engine must be in the cache before withCachedEngine builds the fragment, because
            // the fragment looks it up by mEngineId.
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
            // commitAllowingStateLoss lets the add proceed even after the activity has saved its
            // state; attach runs only once the fragment is queued.
            fragmentManager.beginTransaction().add(id, fragment).commitAllowingStateLoss()
            attach()
        }
    }

    inner class HomeMaterialHostAPIHandler : FGUIHomeMaterialAPI.HomeMaterialHostAPI {
        override fun slsTrack(info: MutableMap<Any, Any>) {
            // Expects the load moment as an epoch-millis string: a construction time of 1000 and a
            // value of "1450" report 450. A missing or non-string entry makes the cast throw.
            val time = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp

            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                when (context) {
                    is Activity -> (context as Activity).javaClass.simpleName
                    else -> null
                },
                time.toString(),
                info["render_duration"] as String,
                "FGUIHomeMaterial"
            )

        }

        /**
         * trackId is narrowed to Int, so a value outside the Int range keeps only its low 32 bits;
         * attribute keys are cast as strings without checking.
         */
        override fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any, Any>) {
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }

        /**
         * Passes the index of the tapped material from Flutter to the host callback.
         */
        override fun handleMaterial(index: Long) {
            mCallback?.handleMaterial(index)
        }

        override fun handleTitleLabel() {
            mCallback?.handleTitleLabel()
        }
    }
}
