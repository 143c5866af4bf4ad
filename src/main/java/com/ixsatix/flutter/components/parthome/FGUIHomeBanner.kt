/*
 * Hosts a Flutter-rendered home banner inside this FrameLayout. It creates a per-instance engine
 * binding, caches that engine under a random id, and adds a texture-mode FlutterFragment into this
 * view's own container id. Control runs through init and then the binding's attach. After that,
 * updateBanners and updateWindSupplementaryInfo push data to Dart. HomeBannerHostAPIHandler takes
 * calls coming from Dart: banner taps go to mCallback, performance and event data go to logging,
 * and reported content sizes resize this view. When the fragment is destroyed, the cached engine
 * is removed and the binding detached.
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
import com.ixsatix.flutter.components.api.FGUIHomeBannerAPI.HomeBannerConfig
import com.ixsatix.flutter.components.api.FGUIHomeBannerAPI.HomeBannerHostAPI
import com.ixsatix.flutter.components.api.FGUIHomeBannerAPI.HomeBannerModel
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeBannerBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.UUID

import locale.LocaleManager

/**
 * 首页 banner 组件.
 */
class FGUIHomeBanner : FrameLayout {

    /**
     * A random value per instance gives each banner its own engine cache key.
     */
    private val mEngineId = UUID.randomUUID().toString()
    /**
     * This is taken when the view is constructed, and slsTrack measures engine load time from it.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()

    private val entryPoint = "componentHomeBanner"

    private var mEngineBinding: FGUIHomeBannerBinding? = null
    var mCallback: Callback? = null
    private var mFragmentManager: FragmentManager? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun currentLocal(): MutableMap<Any, Any> {
        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        return hashMapOf("lang" to lang, "country" to country)
    }

    /**
     * 回调
     */
    interface Callback {
        fun handleBanner(index: Long) {}
    }

    /**
     * 初始化
     *
     * @param paddingTop banner 距离顶部的距离
     * @param paddingBottom banner 距离底部的距离
     */
    fun init(fragmentManager: FragmentManager, paddingTop: Double = 0.0, paddingBottom: Double = 0.0) {
        // Only the first call does any work; later calls return early even if they pass a
        // different manager.
        if (mFragmentManager == null) {
            mFragmentManager = fragmentManager
        } else {
            return
        }

        val config = initConfig(paddingTop, paddingBottom) ?: return

        mEngineBinding = FGUIHomeBannerBinding(context, entryPoint, config).apply {
            mCallback = HomeBannerHostAPIHandler()
        }

        // The engine must be in the cache before the fragment below is built with the same id,
        // because the fragment looks the engine up by that key.
        FlutterEngineCache.getInstance().put(mEngineId, mEngineBinding?.mEngine)

        // 创建 fragment
        val flutterFragment = FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build<FlutterFragment>()
        // When the fragment is destroyed, the cache entry and the engine are released together, so
        // neither outlives the fragment.
        flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    FlutterEngineCache.getInstance().remove(mEngineId)
                    mEngineBinding?.detach()
                }
            }
        })

        // This view's own id is used as the fragment container, so the view needs an id and must
        // sit in a hierarchy this fragment manager can reach.
        fragmentManager.beginTransaction().add(id, flutterFragment).commitAllowingStateLoss()

        // attach runs after the host handler was installed on the binding above, so calls from
        // Dart reach HomeBannerHostAPIHandler.
        mEngineBinding?.attach()
    }

    private fun initConfig(paddingTop: Double, paddingBottom: Double): HomeBannerConfig? {
        return HomeBannerConfig().apply {
            // Screen width and height are converted from pixels to dp before being sent to Dart.
            screenWidth = DisplayUtils.px2dp(context, DisplayUtils.getScreenWidth(context)).toDouble()
            screenHeight = DisplayUtils.px2dp(context, DisplayUtils.getScreenHeight(context)).toDouble()
            currentLocale = currentLocal()
            this.paddingTop = paddingTop
            this.paddingBottom = paddingBottom
        }
    }

    /**
     * 更新 banner 列表数据
     */
    fun updateBanners(banners: List<HomeBannerModel>) {
        mEngineBinding?.updateBanners(banners)
    }

    /**
     * 更新 wind 日志元信息
     */
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    /**
     * 处理 Flutter 侧发来的调用
     */
    inner class HomeBannerHostAPIHandler : HomeBannerHostAPI {
        override fun handleBanner(index: Long) {
            mCallback?.handleBanner(index)
        }

        override fun slsTrack(info: MutableMap<Any, Any>) {
            // Both info values must be strings, and a missing or non-string value makes the cast
            // throw. For example, a start time of 1000 and a flutter_engine_load of "1500" report
            // a load time of "500".
            val flutterEngineLoad = info["flutter_engine_load"] as String
            val engineLoadDuration = flutterEngineLoad.toLong() - mStartLoadTimestamp
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                (context as? Activity)?.javaClass?.simpleName,
                engineLoadDuration.toString(),
                info["render_duration"] as String,
                "FGUIHomeBanner",
            )
        }

        override fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any, Any>) {
            // trackId is narrowed to Int, and the attributes are treated as a map with string
            // keys.
            GdDataWrapper.newWrapper().eventName(trackName).eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>).result().track()
        }

        override fun contentSize(w: Double, h: Double) {
            // 根据返回的宽高改变布局的 width 和 height
            val layoutParams = layoutParams ?: return
            // Each size is applied only if it is positive and is converted from dp to pixels. For
            // example, w = 0 and h = 120 leave the width unchanged and set only the height.
            if (w > 0) {
                layoutParams.width = DisplayUtils.dp2px(context, w.toFloat())
            }

            if (h > 0) {
                layoutParams.height = DisplayUtils.dp2px(context, h.toFloat())
            }
            requestLayout()
        }

    }
}
