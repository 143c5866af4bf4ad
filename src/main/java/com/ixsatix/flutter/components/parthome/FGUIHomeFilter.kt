/*
 * Hosts a Flutter-rendered home filter bar inside a native FrameLayout, with the same setup as the
 * festival view. init caches a per-view engine from the binding and adds a texture-mode
 * FlutterFragment into this view's container. The selected tab can be pushed to Flutter in two
 * ways: through the selectedIndex setter, or through updateSelectedIndex, which also carries an
 * animate flag. Flutter reports selection, filter taps and expand requests back through
 * HomeFilterHostAPIHandler to mCallback. Calls made before init reach no binding and are dropped.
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
import com.ixsatix.flutter.components.api.FGUIHomeFilterAPI
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeFilterBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.HashMap
import java.util.UUID

import locale.LocaleManager

class FGUIHomeFilter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {
    var mCallback: Callback? = null
    /**
     * Random key per view instance, so each filter view gets its own engine cache entry.
     */
    private val mEngineId = UUID.randomUUID().toString()
    /**
     * Captured at construction, not at init; slsTrack measures engine load time from this point.
     */
    private val mStartLoadTimestamp: Long = System.currentTimeMillis()
    private lateinit var mFragmentManager: FragmentManager
    private var mEngineBinding: FGUIHomeFilterBinding? = null
    private val entryPoint = "componentHomeFilter"
    /**
     * init does not read this field, so a value set before init is stored but never sent to
     * Flutter.
     */
    var selectedIndex: Long = 0
            set(value) {
                field = value
                // Forwards without an animate flag; use updateSelectedIndex when the change should
                // animate.
                mEngineBinding?.selectedIndex(value)
            }

    /**
     * All three methods have empty default bodies, so a host overrides only what it handles.
     */
    interface Callback {
        fun handleFilter(index: Long) {}
        fun handleExpand() {}
        fun fUpdateSelectedIndex(selectedIndex: Long) {}
    }

    private fun currentLocal(): Map<Any, Any> {
        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        val map = HashMap<Any, Any>()
        map["lang"] = lang
        map["country"] = country
        return map
    }

    fun init(fragmentManager: FragmentManager, paddingTop: Double = 0.0, paddingBottom: Double = 0.0, filterType: Long = 0, tagNumbers: Long = 0, style: String = "default") {
        // Only the first call has any effect; later calls return at once, even with different
        // options.
        if (this::mFragmentManager.isInitialized) return
        mFragmentManager = fragmentManager
        val config = this.initConfig(paddingTop, paddingBottom, filterType, tagNumbers, style)
        config ?: return
        mEngineBinding = FGUIHomeFilterBinding(context, entryPoint, config)
        mEngineBinding!!.setMCallback(HomeFilterHostAPIHandler())
        val engine = mEngineBinding!!.getMEngine()
        // The engine must be cached before withCachedEngine builds the fragment, since the
        // fragment finds it by mEngineId.
        FlutterEngineCache.getInstance().put(mEngineId, engine)
        val flutterFragment = FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build<FlutterFragment>()
        // On fragment destroy the cache entry is removed and the binding detached; the guard above
        // still blocks a second init.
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

    private fun initConfig(paddingTop: Double, paddingBottom: Double, filterType: Long, tagNumbers: Long, style: String): FGUIHomeFilterAPI.HomeFilterConfig? {
        val config = FGUIHomeFilterAPI.HomeFilterConfig()
        config.screenWidth = DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)).toDouble()
        config.screenHeight = DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context)).toDouble()
        config.currentLocale = currentLocal()
        config.paddingTop = paddingTop
        config.paddingBottom = paddingBottom
        config.filterType = filterType
        config.tagNumbers = tagNumbers
        config.style = style
        return config
    }

    /// 加载列表数据
    /// - Parameter segmenteds: 数据源
    fun updateSegmenteds(segmenteds: List<FGUIHomeFilterAPI.HomeFilterViewModel>) {
        mEngineBinding?.updateSegmenteds(segmenteds)
    }

    /// 更新选中下标
    /// - Parameter index: 选中下标
    /// - Parameter animate: 是否动画
    fun updateSelectedIndex(index: Long, animate: Boolean) {
        mEngineBinding?.updateSelectedIndex(index, animate)
    }

    /// 更新埋点补充信息
    /// - Parameter windSupplementaryInfo: 数据源
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    inner class HomeFilterHostAPIHandler: FGUIHomeFilterAPI.HomeFilterHostAPI {
        /**
         * Only forwards to the host; it does not write the selectedIndex property, so that field
         * can differ from what Flutter shows.
         */
        override fun fUpdateSelectedIndex(selectedIndex: Long) {
            mCallback?.fUpdateSelectedIndex(selectedIndex)
        }

        override fun handleFilter(index: Long) {
            mCallback?.handleFilter(index)
        }

        override fun handleExpand() {
            mCallback?.handleExpand()
        }

        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any, Any>) {
            // trackId is narrowed with toInt, which keeps only its low 32 bits.
            GdDataWrapper.newWrapper().eventName(trackName).eventId(trackId.toInt()).fill(attributes as MutableMap<String, Any>).result().track()
        }

        override fun slsTrack(info: MutableMap<Any, Any>) {
            // The flutter_engine_load string is parsed and the construction time subtracted; e.g.
            // a view built at 1000 with "1450" reports 450.
            val renderDuration = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
            val pageName = (context as? Activity)?.javaClass?.simpleName
            // pageName is the hosting Activity's simple class name, or null when the context is
            // not an Activity.
            FGUIComponentAPIWindLogUtils.componentPerf("flutter", pageName, renderDuration.toString(), info["render_duration"] as String, "FGUIHomeFilter")
        }
    }
}
