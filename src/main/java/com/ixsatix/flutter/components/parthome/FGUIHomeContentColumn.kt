/*
 * Hosts a Flutter-rendered home content column inside an Android FrameLayout. init builds a
 * binding from a config holding the screen size in dp, the locale and the padding. It caches the
 * binding's engine under a per-view UUID and adds a texture-mode FlutterFragment that uses that
 * engine into this view. The fragment's ON_DESTROY removes the cache entry and detaches the
 * binding. Calls from Flutter reach HomeContentColumnHostAPIHandler, which forwards user events to
 * mCallback and reports analytics, while selectedIndex and the update methods push data the other
 * way.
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
import com.ixsatix.flutter.components.api.FGUIHomeContentColumnAPI.HomeContentColumnConfig
import com.ixsatix.flutter.components.api.FGUIHomeContentColumnAPI.HomeContentColumnHostAPI
import com.ixsatix.flutter.components.api.FGUIHomeContentColumnAPI.HomeContentColumnModel
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeContentColumnBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.HashMap
import java.util.UUID
import locale.LocaleManager

class FGUIHomeContentColumn : FrameLayout {
    /**
     * Every method has an empty default body, so a host overrides only the events it handles.
     */
    interface Callback {
        fun fUpdateSelectedIndex(selectedIndex: Long) {}

        fun handleContentColumnFilter(index: Long) {}

        fun handleTitleLabel() {}

        fun handleMoreButton() {}
    }

    /**
     * Read on each event rather than captured, so it can be set or replaced after init; while it
     * is null, events from Flutter are dropped.
     */
    var mCallback: Callback? = null
    /**
     * Key for the engine in FlutterEngineCache; it is random per view, so separate instances get
     * separate cache entries.
     */
    private val mEngineId = UUID.randomUUID().toString()
    /**
     * Taken when the view is constructed; slsTrack subtracts it from the engine-load time that
     * Flutter reports.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()
    /**
     * Set at the start of init and used as the guard that lets init run only once.
     */
    private var mFragmentManager: FragmentManager? = null
    private var mEngineBinding: FGUIHomeContentColumnBinding? = null
    private val entryPoint = "componentHomeContentColumn"


    /**
     * Inner, so it reads the view's current mCallback and mStartLoadTimestamp. Each nullable
     * override unwraps its arguments with !! and delegates to a non-null overload, so a null
     * argument throws NullPointerException instead of being forwarded.
     */
    inner class HomeContentColumnHostAPIHandler : HomeContentColumnHostAPI {
        override fun handleContentColumnFilter(index: Long?) {
            handleContentColumnFilter(index!!)
        }

        fun handleContentColumnFilter(index: Long) {
            mCallback?.handleContentColumnFilter(index)
        }

        override fun fUpdateSelectedIndex(selectedIndex: Long?) {
            fUpdateSelectedIndex(selectedIndex!!)
        }

        fun fUpdateSelectedIndex(selectedIndex: Long) {
            mCallback?.fUpdateSelectedIndex(selectedIndex)
        }

        override fun handleTitleLabel() {
            mCallback?.handleTitleLabel()
        }

        override fun handleMoreButton() {
            mCallback?.handleMoreButton()
        }

        override fun windTrack(trackName: String?, trackId: Long?, attributes: MutableMap<Any, Any>) {
            windTrack(trackName!!, trackId!!, attributes)
        }

        /**
         * trackId.toInt() keeps only the low 32 bits, e.g. 4294967297 becomes 1. The cast of
         * attributes is unchecked, so non-String keys are not caught here.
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
         * Both values must be Strings: a missing key fails the cast, and a non-numeric
         * flutter_engine_load fails toLong. For example, a view created at 1000 with a reported
         * load time of "1450" gives 450. The page name is null when the context is not an
         * Activity.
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
                "FGUIHomeContentColumn"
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
     * Builds the locale map sent to Flutter, keyed "lang" and "country" from LocaleManager.
     */
    private fun currentLocal(): Map<Any, Any> {
        val PrfLang = LocaleManager.getInstance().getLanguage()
        val PrfCountry = LocaleManager.getInstance().getCountry()
        val map: MutableMap<Any, Any> = HashMap()
        map["lang"] = PrfLang
        map["country"] = PrfCountry
        return map
    }

    private fun initConfig(paddingTop: Double, paddingBottom: Double): HomeContentColumnConfig? {
        val config = HomeContentColumnConfig()
        // Screen width and height are converted from pixels to dp before being passed as Doubles.
        config.setScreenWidth(DisplayUtils.px2dp(getContext(), DisplayUtils.getScreenWidth(getContext())).toDouble())
        config.setScreenHeight(DisplayUtils.px2dp(getContext(), DisplayUtils.getScreenHeight(getContext())).toDouble())
        config.setCurrentLocale(currentLocal())
        config.setPaddingTop(paddingTop)
        config.setPaddingBottom(paddingBottom)

        return config
    }

    private var _selectedIndex: Long = 0L
    var selectedIndex: Long
        get() {
            return _selectedIndex
        }
        set(value) {
            // Before init the binding is null, so the value is only stored; init does not send it
            // to the engine later.
            _selectedIndex = value
            mEngineBinding?.selectedIndex(value)
        }

    /**
     * A second call is ignored, even if it passes a different manager or padding.
     */
    fun init(fragmentManager: FragmentManager, paddingTop: Double = 0.0, paddingBottom: Double = 0.0) {
        if (null != mFragmentManager) return
        mFragmentManager = fragmentManager

        val config: HomeContentColumnConfig = initConfig(paddingTop, paddingBottom) ?: return
        val binding = FGUIHomeContentColumnBinding(getContext(), entryPoint, config)
        mEngineBinding = binding
        binding.setMCallback(HomeContentColumnHostAPIHandler())
        val engine: FlutterEngine? = binding.getMEngine()
        // The engine must be in the cache before withCachedEngine builds the fragment, because the
        // fragment looks it up by this id.
        FlutterEngineCache.getInstance().put(mEngineId, engine)
        val flutterFragment: Fragment = FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build()
        flutterFragment.getLifecycle().addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                // On fragment destruction the cache entry is dropped and the binding is detached,
                // so the engine can no longer be reached through mEngineId.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    FlutterEngineCache
                        .getInstance()
                        .remove(mEngineId)
                    mEngineBinding?.detach()
                }
            }
        })
        // The fragment goes into this view's own id, so the view needs an id within the fragment
        // manager's hierarchy. commitAllowingStateLoss lets the add go through even after state
        // has been saved.
        fragmentManager.beginTransaction()
            .add(getId(), flutterFragment)
            .commitAllowingStateLoss()
        // Runs right after the commit is scheduled; a commit is asynchronous, so the fragment may
        // not be attached yet.
        binding.attach()
    }

    /**
     * This method and the update methods below it do nothing until init has set the binding.
     */
    fun updateContentColumn(contentColumn: List<HomeContentColumnModel>) {
        mEngineBinding?.updateContentColumn(contentColumn)
    }

    fun updateSegmentSelectedIndex(index: Long, animate: Boolean) {
        mEngineBinding?.updateSegmentSelectedIndex(index, animate)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }
}
