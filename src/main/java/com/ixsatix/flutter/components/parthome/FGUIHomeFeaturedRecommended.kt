/*
 * Embeds a Flutter-rendered featured-recommended section in an Android FrameLayout. init runs once
 * and creates a binding configured with the screen size in dp, the locale and the padding. It
 * registers the binding's engine in FlutterEngineCache under a random id and adds a texture-mode
 * FlutterFragment built on that engine into this view. The fragment's ON_DESTROY evicts the engine
 * and detaches the binding. Taps and analytics from Flutter arrive through
 * HomeFeaturedRecommendedHostAPIHandler, and the update methods send lists and supplementary info
 * back.
 */
package com.ixsatix.flutter.components.parthome

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.analytics.android.sdk.analyticsa.FGUIComponentAPIWindLogUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.flutter.components.api.FGUIHomeFeaturedRecommendedAPI.HomeFeaturedRecommendedConfig
import com.ixsatix.flutter.components.api.FGUIHomeFeaturedRecommendedAPI.HomeFeaturedRecommendedHostAPI
import com.ixsatix.flutter.components.api.FGUIHomeFeaturedRecommendedAPI.HomeFeaturedRecommendedModel
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeFeaturedRecommendedBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.HashMap
import java.util.UUID
import locale.LocaleManager

class FGUIHomeFeaturedRecommended : FrameLayout {
    /**
     * The single method has an empty default, so implementing it is optional.
     */
    interface Callback {
        fun handleFeaturedRecommended(index: Long) {}
    }

    /**
     * Looked up at each event, so a callback assigned after init still receives events; with null,
     * taps are ignored.
     */
    var mCallback: Callback? = null
    /**
     * Per-view cache key, so each instance's engine is stored and evicted separately.
     */
    private val mEngineId = UUID.randomUUID().toString()
    /**
     * Baseline for the engine-load duration computed in slsTrack.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()
    /**
     * Assigned at the start of init; being non-null is what makes later init calls return early.
     */
    private var mFragmentManager: FragmentManager? = null
    private var mEngineBinding: FGUIHomeFeaturedRecommendedBinding? = null
    private val entryPoint = "componentHomeFeaturedRecommended"


    /**
     * Inner class, so it sees the view's current mCallback and construction time. The nullable
     * host-API overrides apply !! and delegate to non-null overloads, so a null from Flutter
     * throws NullPointerException.
     */
    inner class HomeFeaturedRecommendedHostAPIHandler : HomeFeaturedRecommendedHostAPI {
        override fun handleFeaturedRecommended(index: Long?) {
            handleFeaturedRecommended(index!!)
        }

        fun handleFeaturedRecommended(index: Long) {
            mCallback?.handleFeaturedRecommended(index)
        }

        override fun windTrack(trackName: String?, trackId: Long?, attributes: MutableMap<Any, Any>) {
            windTrack(trackName!!, trackId!!, attributes)
        }

        /**
         * Converting trackId with toInt() truncates to 32 bits, e.g. 4294967297 becomes 1, and the
         * attribute map cast is unchecked.
         */
        fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any, Any>) {
            GdDataWrapper.newWrapper()
                // 事件名称
                .eventName(trackName)
                // 事件id
                .eventId(trackId.toInt())
                // 事件数据 直接使用 Map
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track();
        }

        /**
         * Fails with an exception if either key is absent, is not a String, or if
         * flutter_engine_load is not numeric. For example, a construction time of 2000 and a
         * reported "2300" gives a duration of 300. The page name is null outside an Activity.
         */
        override fun slsTrack(info: MutableMap<Any, Any>) {
            // 从 view 创建到 flutter 上报的 engine 加载时间点之间的耗时
            val engineLoadDuration =
                (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
            val renderDuration = info["render_duration"] as String
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                (context as? Activity)?.javaClass?.simpleName,
                engineLoadDuration.toString(),
                renderDuration,
                "FGUIHomeFeaturedRecommended"
            )
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Locale map for Flutter with "lang" and "country" entries taken from LocaleManager.
     */
    private fun currentLocal(): Map<Any, Any> {
        val PrfLang = LocaleManager.getInstance().getLanguage()
        val PrfCountry = LocaleManager.getInstance().getCountry()
        val map: MutableMap<Any, Any> = HashMap()
        map["lang"] = PrfLang
        map["country"] = PrfCountry
        return map
    }

    private fun initConfig(paddingTop: Double, paddingBottom: Double): HomeFeaturedRecommendedConfig? {
        val config = HomeFeaturedRecommendedConfig()
        // Pixels are converted to dp, matching the units Flutter lays out in.
        config.setScreenWidth(DisplayUtils.px2dp(getContext(), DisplayUtils.getScreenWidth(getContext())).toDouble())
        config.setScreenHeight(DisplayUtils.px2dp(getContext(), DisplayUtils.getScreenHeight(getContext())).toDouble())
        config.setCurrentLocale(currentLocal())
        config.setPaddingTop(paddingTop)
        config.setPaddingBottom(paddingBottom)

        return config
    }

    fun init(fragmentManager: FragmentManager, paddingTop: Double = 0.0, paddingBottom: Double = 0.0) {
        // Only the first call does any work; later calls return without touching the existing
        // binding.
        if (null != mFragmentManager) return
        mFragmentManager = fragmentManager

        val config: HomeFeaturedRecommendedConfig = initConfig(paddingTop, paddingBottom) ?: return
        val binding = FGUIHomeFeaturedRecommendedBinding(getContext(), entryPoint, config)
        mEngineBinding = binding
        binding.setMCallback(HomeFeaturedRecommendedHostAPIHandler())
        val engine: FlutterEngine? = binding.getMEngine()
        // The engine has to be cached first because withCachedEngine resolves it by mEngineId.
        FlutterEngineCache.getInstance().put(mEngineId, engine)
        val flutterFragment: Fragment = FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build()
        flutterFragment.getLifecycle().addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                // Removing the cache entry and detaching on fragment destruction ties the engine's
                // lifetime to the fragment.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    FlutterEngineCache
                        .getInstance()
                        .remove(mEngineId)
                    mEngineBinding?.detach()
                }
            }
        })
        // The container is this view's id, so the view must have an id inside the fragment
        // manager's hierarchy; state loss is tolerated if state was already saved.
        fragmentManager.beginTransaction()
            .add(getId(), flutterFragment)
            .commitAllowingStateLoss()
        binding.attach()
    }

    /**
     * Does nothing before init, because the binding is still null.
     */
    fun updateFeaturedRecommended(featuredRecommended: List<HomeFeaturedRecommendedModel>) {
        mEngineBinding?.updateFeaturedRecommended(featuredRecommended)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }
}
