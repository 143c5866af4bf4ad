/*
 * Shows a Flutter-drawn loading indicator inside this FrameLayout, optionally with text and a
 * cancel button shown after a delay. init runs at most once per view. It builds a config of screen
 * size, locale and the three loading options and creates an FGUIInnerLoadingBinding. It then
 * caches the binding's engine under a random per-view id and adds a texture-mode FlutterFragment
 * on that engine into this view's container id. Cancel taps and tracking calls come back through
 * InnerLoadingHostAPIHandler, and cancel reaches the host only through mCallback. Destroying the
 * fragment removes the cache entry and detaches the binding.
 */
package com.ixsatix.flutter.components.fgui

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
import com.ixsatix.flutter.components.api.FGUIInnerLoadingAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUIInnerLoadingBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.UUID
import locale.LocaleManager

/**
 * 模块内 loading 控件
 * <pre>
 *     建议初始化要与移除控件严格配对。
 *     注意此控件持有 FragmentManager，内存泄漏风险。
 * </pre>
 */
class FGUIInnerLoading : FrameLayout {

    constructor(context: Context) : super(context)

    /**
     * 每次实例化控件都会实例化一个引擎，需要个独立 ID。
     */
    private val mEngineId: String = UUID.randomUUID().toString()
    /**
     * Construction time, used as the baseline for the engine-load duration that slsTrack computes.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()

    private var mEngineBinding: FGUIInnerLoadingBinding? = null
    private val entryPoint: String = "componentInnerLoading"
    private var mFragmentManager: FragmentManager? = null

    /**
     * 初始化 loading 控件
     * <pre>
     *     @param [fragmentManager] 事务管理者 FragmentManager
     *     @param [showCancel] 可控参数：是否展示取消按钮
     *     @param [cancelDelay] 可控参数：取消按钮延时展示
     *     @param [text] 可控参数：文本展示
     * </pre>
     */
    fun init(
        fragmentManager: FragmentManager,
        showCancel: Boolean = false,
        cancelDelay: Long = 0,
        text: String = "",
    ) {

        // Any call after the first returns here because mFragmentManager is never cleared in this
        // class, so one loading view never hosts two engines.
        if (mFragmentManager != null) return

        mFragmentManager = fragmentManager

        val config = initConfig(showCancel, cancelDelay, text)
        mEngineBinding = FGUIInnerLoadingBinding(context, entryPoint, config)

        mEngineBinding!!.setMCallback(InnerLoadingHostAPIHandler())

        val mEngine = mEngineBinding!!.mEngine
        // 拓展控件与引擎 id 关联
        FlutterEngineCache.getInstance().put(mEngineId, mEngine)

        // The fragment can resolve the engine only because it was stored under mEngineId on the
        // previous step.
        val flutterFragment: Fragment =
            FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build()

        // 注意 Fragment 生命周期与控件并不对应，所以这里需要监听 Fragment 生命周期销毁引擎 detach。
        flutterFragment.lifecycle.addObserver(LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Fires once the fragment is destroyed; the ?. skips detach if the binding is
                // null.
                FlutterEngineCache.getInstance().remove(mEngineId)
                mEngineBinding?.detach()
            }
        })

        // The container is this view's own id. The commit is applied later, so attach is called
        // before the fragment exists, and no exception is raised if the host state is already
        // saved.
        fragmentManager
            .beginTransaction()
            .add(id, flutterFragment)
            .commitAllowingStateLoss()
        mEngineBinding!!.attach()

    }

    /**
     * 用于框架更新运行时所需参数
     * <pre>
     *     @param [windSupplementaryInfo] 埋点补充数据。
     * </pre>
     */
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
        // This is a no-op before init, since the binding is still null.
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * 构造入参
     * <pre>
     *     屏幕宽度         screenWidth:
     *     屏幕高度         screenHeight:
     *     当前语言         currentLocale:
     *     显示取消按钮      showCancel:
     *     取消按钮延时展示   cancelDelay:
     *     文本内容         text:
     * </pre>
     */
    private fun initConfig(
        showCancel: Boolean,
        cancelDelay: Long,
        text: String
    ):FGUIInnerLoadingAPI.InnerLoadingConfig {
        val config = FGUIInnerLoadingAPI.InnerLoadingConfig()
        config.setScreenWidth(
            DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidthPx(context)).toDouble()
        )
        config.setScreenHeight(
            DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeightPx(context)).toDouble()
        )
        config.setCurrentLocale(currentLocal())
        config.setShowCancel(showCancel)
        // cancelDelay and text keep init's defaults of 0 and an empty string when the caller omits
        // them.
        config.setCancelDelay(cancelDelay)
        config.setText(text)
        return config
    }

    private fun currentLocal(): Map<Any?, Any?> {
        val language = LocaleManager.getInstance().getLanguage();
        val country = LocaleManager.getInstance().getCountry();
        val app_current_locale : MutableMap<Any?, Any?> = HashMap<Any?, Any?>()
        app_current_locale["lang"] = language
        app_current_locale["country"] = country
        return app_current_locale
    }


    /**
     * 注意启动与销毁时机控制
     */
    interface Callback {
        /**
         * The empty default body lets a host implement Callback without handling cancel.
         */
        fun onClickCancel() {}
    }

    /**
     * The handler reads this field at tap time, so an assignment made after init is still seen.
     */
    var mCallback: Callback? = null

    inner class InnerLoadingHostAPIHandler : FGUIInnerLoadingAPI.InnerLoadingHostAPI {

        /**
         * 点击取消按钮，只有控件启动才有效
         */
        override fun onClickCancel() {
            // With no callback assigned, the tap is dropped.
            mCallback?.onClickCancel()
        }

        /**
         * 性能检测上传
         */
        override fun slsTrack(info: MutableMap<Any?, Any?>) {
            // Both entries must be strings, or the cast throws. For example, flutter_engine_load
            // "2300" with a start of 2000 reports a load of "300".
            val flutterLoad = (info["flutter_engine_load"] as String).toLong()
            val flutterRender = info["render_duration"] as String
            val activity = (context as? Activity)?.javaClass?.simpleName
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                activity,
                (flutterLoad - mStartLoadTimestamp).toString(),
                flutterRender,
                "FGUIInnerLoading"
            )
        }

        /**
         * 埋点入口
         */
        override fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any?, Any?>) {
            // toInt keeps only the low 32 bits of trackId, and the attribute map's keys are
            // treated as strings without a check.
            GdDataWrapper
                .newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any?>)
                .result()
                .track()
        }

    }
}
