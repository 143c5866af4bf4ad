/*
 * Embeds a Flutter waterfall list of templates in this FrameLayout, set up the same way as the
 * other home components. init sends the screen size in dp, the locale and an optional category
 * name, caches the binding's engine under a per-instance random id and adds a FlutterFragment on
 * that engine into this view's container. The host pushes data, scroll position and tracking info
 * through the binding. Flutter asks the host to load, refresh, open links or follow scrolling
 * through HomeTemplateWaterfallViewHostAPIHandler, which forwards those requests to mCallback.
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
import com.ixsatix.flutter.components.api.FGUIHomeTemplateWaterfallViewAPI
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeTemplateWaterfallViewBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.UUID
import locale.LocaleManager

/**
 * 首页-模板展示（流式布局）
 */
class FGUIHomeTemplateWaterfallView : FrameLayout {

    /**
     * Null until init, so clear, loadData, scrollTo and updateWindSupplementaryInfo do nothing
     * before then.
     */
    private var mEngineBinding: FGUIHomeTemplateWaterfallViewBinding? = null

    private var mFragmentManager: FragmentManager? = null

    /**
     * Random per instance, so each view has its own slot in FlutterEngineCache.
     */
    private val mEngineId = UUID.randomUUID().toString()

    /**
     * Captured at construction; slsTrack subtracts it from the engine load timestamp reported by
     * Flutter.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()

    /**
     * Passed to the binding in init together with the config.
     */
    private val entryPoint = "componentHomeTemplateWaterfallView"

    var mCallback: Callback? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private fun currentLocal(): Map<Any, Any?> {

        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        val currentLocale: MutableMap<Any, Any?> = HashMap()
        currentLocale["lang"] = lang
        currentLocale["country"] = country
        return currentLocale
    }

    /**
     * A null categoryName is passed into the config unchanged.
     */
    private fun initConfig(categoryName: String?): FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewConfig {
        val config = FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewConfig()
        config.setScreenWidth(
            DisplayUtils.px2dp(
                context,
                DisplayUtils.getScreenWidth(context)
            ).toDouble()
        )
        config.setScreenHeight(
            DisplayUtils.px2dp(
                context,
                DisplayUtils.getScreenHeight(context)
            ).toDouble()
        )
        config.setCurrentLocale(currentLocal())
        config.setCategoryName(categoryName)
        return config
    }

    fun init(fragmentManager: FragmentManager, categoryName: String? = null) {
        // Once a fragment manager is stored the view counts as initialised, and later calls are
        // ignored even if they pass a different category.
        if (mFragmentManager != null) {
            return
        }
        this.mFragmentManager = fragmentManager
        val config = this.initConfig(categoryName) ?: return
        mEngineBinding = FGUIHomeTemplateWaterfallViewBinding(context, entryPoint, config)
        mEngineBinding?.setMCallback(HomeTemplateWaterfallViewHostAPIHandler())
        val flutterEngine = mEngineBinding?.getMEngine()
        // Must come before building the fragment, since withCachedEngine refers to the engine only
        // by this id.
        FlutterEngineCache.getInstance().put(mEngineId, flutterEngine)
        val flutterFragment = FlutterFragment.withCachedEngine(mEngineId)
            .renderMode(RenderMode.texture)
            .build<FlutterFragment>()
        // When the fragment is destroyed, the cache entry is removed and the binding detached; the
        // view itself stays and keeps the stale binding reference.
        flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    FlutterEngineCache.getInstance().remove(mEngineId)
                    mEngineBinding?.detach()
                }
            }
        })
        // Adds the fragment into the container with this view's id. The commit is scheduled rather
        // than run at once, so attach below runs before the fragment is attached.
        fragmentManager.beginTransaction().add(id, flutterFragment).commitAllowingStateLoss()
        mEngineBinding?.attach()
    }

    fun clear() {
        // Forwards to the binding; has no effect before init.
        this.mEngineBinding?.clear()
    }

    /**
     * 更新数据
     * @param success 是否获取接口数据是否成功
     * @param datas   接口数据
     */
    fun loadData(success: Boolean, datas: List<FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewModel?>) {
        this.mEngineBinding?.loadData(success, datas)
    }

    /**
     * 滑动到指定
     * @param scrollY 滑动距离
     * @param animate 是否是平滑的滚动动画
     */
    fun scrollTo(scrollY: Double, animate: Boolean) {
        this.mEngineBinding?.scrollTo(scrollY, animate)
    }

    /**
     * 更新灯塔追踪需要的参数
     * @param windSupplementaryInfo 灯塔信息
     */
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        this.mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    /**
     * Each request from Flutter is passed to mCallback, and is lost when no callback is set.
     */
    inner class HomeTemplateWaterfallViewHostAPIHandler : FGUIHomeTemplateWaterfallViewAPI.HomeTemplateWaterfallViewHostAPI {

        override fun handleLoad() {
            mCallback?.handleLoad()
        }

        override fun handleOpenURL(url: String, parameters: Map<Any, Any>) {
            mCallback?.handleOpenURL(url, parameters)
        }

        override fun handleRefresh() {
            mCallback?.handleRefresh()
        }

        override fun handleScroll(scrollY: Double) {
            mCallback?.handleScroll(scrollY)
        }

        override fun slsTrack(info: Map<Any, Any>) {
            // flutter_engine_load is a millisecond timestamp as a string. For example, with a
            // construction time of 2000 and a value of "2300", 300 is logged. render_duration is
            // passed on as received.
            val flutterLoadTime =
                (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                (context as? Activity)?.javaClass?.simpleName,
                flutterLoadTime.toString(),
                info["render_duration"] as String,
                "FGUIHomeTemplateWaterfallView"
            )
        }

        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any, Any>) {
            // trackId is converted with toInt, so only its low 32 bits reach the event.
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }
    }

    /**
     * Default empty bodies let a host implement only the requests it handles.
     */
    interface Callback {
        //列表数据加载
        fun handleLoad() {}

        //打开链接,url-链接地址,parameters-附带的参数信息
        fun handleOpenURL(url: String, parameters: Map<Any, Any>) {}

        //执行下拉刷新
        fun handleRefresh() {}

        //执行滑动,scrollY-滑动距离
        fun handleScroll(scrollY: Double) {}
    }
}
