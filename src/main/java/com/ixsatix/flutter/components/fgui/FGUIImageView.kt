/*
 * Hosts a Flutter-drawn image inside this FrameLayout, with one Flutter engine per view instance.
 * init builds a config of screen size, locale map and image options, then hands it to an
 * FGUIImageViewBinding. It registers the binding's engine in FlutterEngineCache under a random
 * per-view id and adds a texture-mode FlutterFragment on that cached engine into this view's
 * container id. The Flutter side calls back through ImageViewHostAPIHandler, which forwards
 * performance data and analytics events. When the fragment is destroyed, its lifecycle observer
 * removes the cache entry and detaches the binding, so the engine's lifetime follows the fragment,
 * not the view.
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
import com.ixsatix.flutter.components.api.FGUIImageViewAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUIImageViewBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.UUID
import locale.LocaleManager

/**
 *  图片控件
 * <pre>
 *     建议初始化要与移除控件严格配对。
 *     注意此控件持有 FragmentManager，内存泄漏风险。
 *     防止在使用时叠加搭建 Flutter 图片控件
 * </pre>
 */
class FGUIImageView : FrameLayout {
    constructor(context: Context) : super(context)

    /**
     * 每次实例化控件都会实例化一个引擎，需要个独立 ID。
     */
    private val mEngineId: String = UUID.randomUUID().toString()
    /**
     * Taken when the view is constructed; slsTrack subtracts it from the engine-load time reported
     * by Flutter, so it is the baseline of the load duration.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()

    private var mEngineBinding: FGUIImageViewBinding? = null
    private val entryPoint: String = "componentImageView"
    /**
     * Doubles as the initialised flag that init checks first.
     */
    private var mFragmentManager: FragmentManager? = null

    /**
     * 初始化图片控件
     * <pre>
     *    @param [fragmentManager] 事务管理者 FragmentManager
     *    @param [url] 网络图片地址，可以为空
     *    @param [cacheWidth] 网络图片缓存宽度，可以为空
     *    @param [cacheHeight] 网络图片缓存高度，可以为空
     *    @param [cacheKey] 网络图片指定缓存，可以为空
     *    @param [placeholder] 网络图片“未加载”占位图，可以为空
     *    @param [error] 网络图片“加载失败”占位图，可以为空
     * </pre>
     */
    fun init(
        fragmentManager: FragmentManager,
        url: String = "",
        cacheWidth: Long = 0,
        cacheHeight: Long = 0,
        cacheKey: String = "",
        placeholder: String = "",
        error: String = ""
    ) {
        // Nothing in this class clears mFragmentManager, so a second init on the same view returns
        // here and never stacks a second engine or fragment on the first.
        if (mFragmentManager != null) return
        mFragmentManager = fragmentManager
        val config = initConfig(url, cacheWidth, cacheHeight, cacheKey, placeholder, error)
        mEngineBinding = FGUIImageViewBinding(context, entryPoint, config)
        mEngineBinding!!.setMCallback(ImageViewHostAPIHandler())
        val mEngine: FlutterEngine = mEngineBinding!!.mEngine
        // 控件关联引擎 id
        FlutterEngineCache
            .getInstance()
            .put(mEngineId, mEngine)


        // withCachedEngine can resolve the engine only because it was put into the cache under the
        // same mEngineId just above.
        val flutterFragment: Fragment = FlutterFragment
            .withCachedEngine(mEngineId).renderMode(RenderMode.texture).build()
        // 注意 Fragment 生命周期与控件并不对应，所以这里需要监听 Fragment 生命周期销毁引擎 detach。
        flutterFragment.lifecycle.addObserver(LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Runs once the fragment reaches ON_DESTROY; removing the entry releases the id,
                // and the ?. skips detach if the binding is null.
                FlutterEngineCache.getInstance().remove(mEngineId)
                mEngineBinding?.detach()
            }
        })

        // The fragment goes into the container whose id is this view's id, so the view needs an id
        // that the fragment manager's host can resolve. commitAllowingStateLoss does not throw
        // after the host state is saved, but the transaction is applied later, so attach below
        // runs before the fragment is created.
        fragmentManager
            .beginTransaction()
            .add(this.id, flutterFragment)
            .commitAllowingStateLoss()
        mEngineBinding!!.attach()
    }

    /**
     * 用于框架更新运行时所需参数
     * <pre>
     *    @param [windSupplementaryInfo] 埋点补充数据。
     * </pre>
     */
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        // Before init the binding is null and the update is dropped without error.
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * 构造入参
     * <pre>
     *     参数配置说明
     *     屏幕宽度              screenWidth:
     *     屏幕高度              screenHeight:
     *     当前语言              currentLocale:
     *     网络图片地址           url:
     *     网络图片缓存宽度         cacheWidth: Long
     *     网络图片缓存高度         cacheHeight: Long
     *     网络图片指定缓存         cacheKey: String
     *     网络图片“未加载”占位图   placeholder:
     *     网络图片“加载失败”占位图  error:
     * </pre>
     */
    private fun initConfig(
        url: String,
        cacheWidth: Long,
        cacheHeight: Long,
        cacheKey: String,
        placeholder: String,
        error: String,
    ):FGUIImageViewAPI.ImageViewConfig {

        val config = FGUIImageViewAPI.ImageViewConfig()
        config.setScreenWidth(
            DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidthPx(context)).toDouble()
        )
        config.setScreenHeight(
            DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeightPx(context)).toDouble()
        )
        // The locale is sent as a map whose keys are lang and country, filled from LocaleManager.
        config.setCurrentLocale(currentLocal())
        config.setUrl(url)
        config.setCacheWidth(cacheWidth)
        config.setCacheHeight(cacheHeight)
        config.setCacheKey(cacheKey)
        config.setPlaceholder(placeholder)
        config.setError(error)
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

    }

    var mCallback: Callback? = null

    inner class ImageViewHostAPIHandler : FGUIImageViewAPI.ImageViewHostAPI {

        /**
         * 性能检测上传
         */
        override fun slsTrack(info: MutableMap<Any?, Any?>) {
            // Both entries must arrive as strings, or the cast throws. The load time is parsed to
            // a Long and made relative to construction: with mStartLoadTimestamp 1000 and
            // flutter_engine_load "1450", the reported load is "450".
            val flutterLoad = (info["flutter_engine_load"] as String).toLong()
            val flutterRender = info["render_duration"] as String
            // Null when the view's context is not an Activity instance, such as a wrapped context.
            val activity = (context as? Activity)?.javaClass?.simpleName
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                activity,
                (flutterLoad - mStartLoadTimestamp).toString(),
                flutterRender,
                "FGUIImageView"
            )
        }

        /**
         * 埋点入口
         */
        override fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any?, Any?>) {
            // toInt keeps only the low 32 bits of trackId, and the attribute map is cast to String
            // keys without any runtime check of each key.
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
