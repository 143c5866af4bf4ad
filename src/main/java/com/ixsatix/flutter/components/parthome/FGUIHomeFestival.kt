/*
 * Hosts a Flutter-rendered festival strip inside a native FrameLayout. init builds a config from
 * screen size, locale and caller options, then creates a binding that owns a Flutter engine. It
 * caches that engine under a per-view key and adds a texture-mode FlutterFragment into this view's
 * own container. Data goes in through the update methods, events come back through
 * HomeFestivalHostAPIHandler, and every update is dropped until init has created the binding.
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
import com.ixsatix.flutter.components.api.FGUIHomeFestivalAPI
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeFestivalBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.HashMap
import java.util.UUID

import locale.LocaleManager

class FGUIHomeFestival @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receiver for events sent back from Flutter; while null, those events are ignored.
     */
    var mCallback: Callback? = null
    /**
     * Random key per view instance, so two festival views never share an engine cache entry.
     */
    private val mEngineId = UUID.randomUUID().toString()
    /**
     * Captured when the view is constructed, not when init runs; slsTrack measures engine load
     * time from this point.
     */
    private val mStartLoadTimestamp: Long = System.currentTimeMillis()
    private lateinit var mFragmentManager: FragmentManager
    private var mEngineBinding: FGUIHomeFestivalBinding? = null
    private val entryPoint = "componentHomeFestival"

    /**
     * Both methods have empty default bodies, so a host overrides only the events it needs.
     */
    interface Callback {
        fun handleFestival(index: Long) {}
        fun handleFestivalTitle() {}
    }

    private fun currentLocal(): Map<Any, Any> {
        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        val map = HashMap<Any, Any>()
        map["lang"] = lang
        map["country"] = country
        return map
    }

    fun init(fragmentManager: FragmentManager, abType: Long = 0, paddingTop: Double = 0.0, paddingBottom: Double = 0.0, style: String = "default") {
        // Only the first call has any effect: once mFragmentManager is set, later calls return at
        // once, even with different options.
        if (this::mFragmentManager.isInitialized) return
        mFragmentManager = fragmentManager
        var config = this.initConfig(abType, paddingTop, paddingBottom, style)
        config ?: return
        mEngineBinding = FGUIHomeFestivalBinding(context, entryPoint, config)
        mEngineBinding!!.setMCallback(HomeFestivalHostAPIHandler())
        val engine = mEngineBinding!!.getMEngine()
        // The engine has to be cached before the fragment is built, because withCachedEngine finds
        // it by mEngineId.
        FlutterEngineCache.getInstance().put(mEngineId, engine)
        val flutterFragment = FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build<FlutterFragment>()
        // On fragment destroy the cache entry is removed and the binding detached; init still will
        // not run again, since mFragmentManager stays set.
        flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    FlutterEngineCache.getInstance().remove(mEngineId)
                    mEngineBinding?.detach()
                }
            }
        })
        // The fragment is added into this view's own id, so the view needs an id that the fragment
        // manager can find in its hierarchy.
        fragmentManager.beginTransaction().add(id, flutterFragment).commitAllowingStateLoss()
        mEngineBinding!!.attach()
    }

    private fun initConfig(abType: Long, paddingTop: Double, paddingBottom: Double, style: String): FGUIHomeFestivalAPI.HomeFestivalConfig? {
        val config = FGUIHomeFestivalAPI.HomeFestivalConfig()
        config.screenWidth = DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)).toDouble()
        config.screenHeight = DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context)).toDouble()
        config.currentLocale = currentLocal()
        config.abType = abType
        config.paddingTop = paddingTop
        config.paddingBottom = paddingBottom
        config.style = style
        return config
    }

    /// 加载节日数据
    /// - Parameter festivals: 数据源
    fun updateFestivals(festivals: List<FGUIHomeFestivalAPI.HomeFestivalModel>) {
        mEngineBinding?.updateFestivals(festivals)
    }

    /// 更新埋点补充信息
    /// - Parameter windSupplementaryInfo: 数据源
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    inner class HomeFestivalHostAPIHandler: FGUIHomeFestivalAPI.HomeFestivalHostAPI {
        override fun handleFestivalTitle() {
            mCallback?.handleFestivalTitle()
        }

        override fun handleFestival(index: Long) {
            mCallback?.handleFestival(index)
        }

        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any, Any>) {
            // trackId is narrowed with toInt, which keeps only its low 32 bits.
            GdDataWrapper.newWrapper().eventName(trackName).eventId(trackId.toInt()).fill(attributes as MutableMap<String, Any>).result().track()
        }

        override fun slsTrack(info: MutableMap<Any, Any>) {
            // The flutter_engine_load value is parsed from a string and compared with
            // System.currentTimeMillis, so it is read as milliseconds; e.g. a view built at 1000
            // with "1450" gives 450.
            val renderDuration = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
            val pageName = (context as? Activity)?.javaClass?.simpleName
            // pageName is the hosting Activity's simple class name, or null when the context is
            // not an Activity.
            FGUIComponentAPIWindLogUtils.componentPerf("flutter", pageName, renderDuration.toString(), info["render_duration"] as String, "FGUIHomeFestival")
        }
    }

}
