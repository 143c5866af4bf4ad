/*
 * Hosts a Flutter-drawn button inside this FrameLayout and keeps its text, enable, icon and
 * loading properties in step with the Flutter side. Each property setter stores the value and
 * pushes it through the binding when one exists. Values set before init are therefore kept and
 * sent right after the binding attaches. init follows the same path as the alert dialog. It builds
 * a style/size config, creates the binding, caches its engine under a UUID, and adds a
 * FlutterFragment into the container with this view's id. Engine removal and binding detach happen
 * on the fragment's ON_DESTROY. ButtonHostAPIHandler forwards taps and Flutter-side state reports
 * to mCallback and sends analytics.
 */
package com.ixsatix.flutter.components.fgui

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
import com.ixsatix.flutter.components.api.FGUIButtonAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUIButtonBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.UUID

import locale.LocaleManager

/**
 * desc  : 基础按钮实现
 *    多引擎的基本实现，属性变化会同步给 Flutter 侧
 */
class FGUIButton: FrameLayout {

    /**
     * Before init the binding is null, so only the field changes; init later sends the stored
     * value.
     */
    public var text: String = ""
        set(value) {
            field = value
            mEngineBinding?.text(value)
        }
    public var enable: Boolean = true
        set(value) {
            field = value
            mEngineBinding?.enable(value)
        }
    public var iconLeft: String = ""
        set(value) {
            field = value
            mEngineBinding?.iconLeft(value)
        }
    public var iconRight: String = ""
        set(value) {
            field = value
            mEngineBinding?.iconRight(value)
        }

    /**
     * Backing field for loading; init reads it directly when pushing the initial state.
     */
    private var loadingState: Boolean = false
    public var loading: Boolean
        get() = loadingState
        set(value) {
            loadingState = value
            mEngineBinding?.loading(value)
        }

    private var mFragmentManager: FragmentManager? = null
    private val entryPoint = "componentButton"
    /**
     * Shared key for the FlutterEngineCache put, fragment lookup and remove.
     */
    private val mEngineId = UUID.randomUUID().toString()
    /**
     * Set at construction, so the load time reported in slsTrack includes any wait before init.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()
    private var mEngineBinding: FGUIButtonBinding? = null

    /**
     * onTap reports a tap. The f-prefixed methods relay values the Flutter side reports for each
     * property, and they do not write back into this view's fields. All methods default to empty
     * bodies.
     */
    interface Callback {
        fun onTap() {}

        fun fUpdateText(text: String){}
        fun fUpdateEnable(enable: Boolean){}
        fun fUpdateIconLeft(iconLeft: String){}
        fun fUpdateIconRight(iconRight: String){}
        fun fUpdateLoading(loading: Boolean){}
    }
    var mCallback: Callback? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun currentLocal():Map<Any, Any>{
        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        return HashMap<Any, Any>().apply {
            put("lang", lang)
            put("country", country)
        }
    }

    /**
     * Pixel screen size is converted to dp before being sent; style and size are passed through as
     * given.
     */
    private fun initConfig(style: Long, size: Long): FGUIButtonAPI.ButtonConfig {
        FGUIButtonAPI.ButtonConfig().let { config ->
            config.screenWidth = DisplayUtils.px2dp(context, DisplayUtils.getScreenWidth(context)).toDouble()
            config.screenHeight = DisplayUtils.px2dp(context, DisplayUtils.getScreenHeight(context)).toDouble()
            config.currentLocale = currentLocal()
            config.style = style
            config.size = size
            return config
        }
    }
    public fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>){
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }
    /**
     * Defaults are style 0 and size 2; calls after the first are ignored because mFragmentManager
     * is then non-null.
     */
    public fun init(fragmentManager: FragmentManager, style: Long = 0L, size: Long = 2L){
        if (mFragmentManager != null){
            return
        }
        mFragmentManager = fragmentManager

        // initConfig never returns null, so this block always runs.
        initConfig(style, size)?.let { config ->
            FGUIButtonBinding(context, entryPoint, config).also{ binding ->
                mEngineBinding = binding
                binding.mCallback = ButtonHostAPIHandler()

                // The engine must be cached before withCachedEngine is used, since the fragment
                // looks it up by mEngineId.
                FlutterEngineCache.getInstance().put(mEngineId, binding.mEngine)
                val flutterFragment = FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build<FlutterFragment>()

                flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            FlutterEngineCache.getInstance().remove(mEngineId)
                            mEngineBinding?.detach()
                        }
                    }
                })
                // The commit is scheduled, so the attach and property pushes below run before the
                // fragment is necessarily attached.
                fragmentManager.beginTransaction().add(this.id, flutterFragment).commitAllowingStateLoss()
                binding.attach()
                // Sends every property set before init so the Flutter button starts with the
                // view's current state; the order follows the property declarations.
                binding.text(text)
                binding.enable(enable)
                binding.iconLeft(iconLeft)
                binding.iconRight(iconRight)
                binding.loading(loadingState)
            }
        }
    }

    inner class ButtonHostAPIHandler : FGUIButtonAPI.ButtonHostAPI {

        override fun onTap() {
            mCallback?.onTap()
        }

        override fun fUpdateText(text: String) {
            mCallback?.fUpdateText(text)
        }

        override fun fUpdateEnable(enable: Boolean) {
            mCallback?.fUpdateEnable(enable)
        }

        override fun fUpdateIconLeft(iconLeft: String) {
            mCallback?.fUpdateIconLeft(iconLeft)
        }

        override fun fUpdateIconRight(iconRight: String) {
            mCallback?.fUpdateIconRight(iconRight)
        }

        override fun fUpdateLoading(loading: Boolean) {
            mCallback?.fUpdateLoading(loading)
        }

        /**
         * Attributes are cast unchecked to MutableMap<String, Any>; toInt keeps only the low 32
         * bits of trackId.
         */
        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any, Any>) {
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }

        override fun slsTrack(info: Map<Any, Any>) {
            // A missing or non-numeric "flutter_engine_load" string throws. Example: a value 800
            // ms after construction is reported as "800".
            val time = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                if (context is Activity){
                    (context as Activity).javaClass.simpleName
                }else{
                    // The page name is null when the context is not an Activity.
                    null
                },
                time.toString(),
                info["render_duration"] as String,
                "FGUIButton"
            )
        }

    }

}
