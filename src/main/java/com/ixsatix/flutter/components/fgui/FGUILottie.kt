/*
 * Shows a Flutter-rendered Lottie animation inside an Android FrameLayout. init builds a
 * LottieConfig from the screen size in dp, the current locale and the caller's options, and wraps
 * it in an FGUILottieBinding. It then stores the binding's engine in FlutterEngineCache under a
 * per-view id and adds a texture-mode FlutterFragment that uses that engine into this view. Calls
 * from Flutter reach LottieHostAPIHandler, which passes completion to mCallback and sends timing
 * and event data to analytics. When the fragment is destroyed, the engine leaves the cache and the
 * binding is detached.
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
import com.ixsatix.flutter.components.api.FGUILottieAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUILottieBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.HashMap
import java.util.UUID
import locale.LocaleManager

class FGUILottie : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Set once by init and never cleared. While it is non-null, any later init call returns early.
     */
    private var mFragmentManager: FragmentManager? = null

    private var mEngineBinding: FGUILottieBinding? = null

    /**
     * Key for this view's engine in FlutterEngineCache. It is random for each instance, so several
     * views in one process keep separate cache entries.
     */
    private val mEngineId = UUID.randomUUID().toString()

    var mCallback: Callback? = null

    /**
     * Taken when the view is constructed, not when init runs, so the duration in slsTrack also
     * covers any delay before init.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()

    private val entryPoint = "componentLottie"

    inner class LottieHostAPIHandler: FGUILottieAPI.LottieHostAPI{
        override fun onComplate() {
            mCallback?.onComplate()
        }

        /**
         * Expects info to hold flutter_engine_load and render_duration as strings; a missing or
         * non-string value makes the cast throw. The duration is the reported end time minus
         * mStartLoadTimestamp: a view created at 1000 that gets "1450" reports "450".
         */
        override fun slsTrack(info: Map<Any, Any>) {
            val engineLoadEndTimestamp = (info["flutter_engine_load"] as String).toLong()
            val duration = engineLoadEndTimestamp - mStartLoadTimestamp
            // Null when the view's context is not itself an Activity, for example a
            // ContextWrapper.
            val activityName = (context as? Activity)?.javaClass?.simpleName
            FGUIComponentAPIWindLogUtils.componentPerf("flutter", activityName,duration.toString(),info["render_duration"] as String,"FGUILottie")
        }

        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any, Any>) {
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }
    }

    /**
     * Read fresh on each call and sent to Flutter as currentLocale, under the keys lang and
     * country.
     */
    private fun currentLocal(): Map<Any, Any> {
        val language = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        val map: HashMap<Any, Any> = HashMap()
        map["lang"] = language
        map["country"] = country
        return map
    }


    private fun initConfig(
        name: String,
        repeat: Boolean,
        reverse: Boolean,
        xPos: Double,
        yPos: Double
    ): FGUILottieAPI.LottieConfig?{
        val config = FGUILottieAPI.LottieConfig()
        config.screenWidth = DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)).toDouble()
        config.screenHeight= DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context)).toDouble()
        config.currentLocale = this.currentLocal()
        config.name = name
        config.repeat = repeat
        config.reverse = reverse
        config.xPos = xPos
        config.yPos = yPos
        return config
    }

    fun init(
        fragmentManager: FragmentManager,
        name: String = "",
        repeat: Boolean = false,
        reverse: Boolean = false,
        xPos: Double = 0.0,
        yPos: Double = 0.0
    ) {
        if (mFragmentManager != null) {
            return
        }
        mFragmentManager = fragmentManager
        val config = initConfig(name, repeat, reverse, xPos, yPos)
        config ?: return
        val binding = FGUILottieBinding(context, entryPoint, config)
        mEngineBinding = binding
        val callback = LottieHostAPIHandler()
        binding.setMCallback(callback)
        val flutterEngine = binding.mEngine
        // The engine must be in the cache under mEngineId by the time the fragment attaches,
        // because withCachedEngine refers to it only by that id.
        FlutterEngineCache.getInstance().put(mEngineId, flutterEngine)

        val flutterFragment: Fragment = FlutterFragment
            .withCachedEngine(mEngineId)
            .renderMode(RenderMode.texture)
            .build()

        // 设置生命周期监听，在页面销毁时释放 Flutter 资源
        flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    FlutterEngineCache.getInstance().remove(mEngineId)
                    mEngineBinding?.detach()
                }
            }
        })

        mFragmentManager?.let {
            var transaction = mFragmentManager!!.beginTransaction()
            // The view's own id is used as the container, so the view needs an id that the
            // fragment manager can find among its host's views. The commit is asynchronous, so the
            // fragment is added after binding.attach below has run.
            transaction = transaction.add(this.id, flutterFragment)
            transaction.commitAllowingStateLoss()
        }

        binding.attach()
    }

    interface Callback {
        fun onComplate() {}
    }

    /**
     * Before init the binding is null, and this call does nothing.
     */
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>){
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }
}
