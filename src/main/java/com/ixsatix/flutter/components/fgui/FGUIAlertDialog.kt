/*
 * Hosts a Flutter-drawn alert dialog inside this FrameLayout. init builds a config from the screen
 * size in dp, the current locale and the dialog texts. It then wraps that config in an
 * FGUIAlertDialogBinding, stores the binding's engine in FlutterEngineCache under a per-instance
 * UUID, and adds a FlutterFragment using that engine into the container whose id is this view's
 * id. Calls from Flutter come back through AlertDialogHostAPIHandler, which forwards clicks to
 * mCallback and sends analytics and performance data. When the fragment is destroyed, the cached
 * engine is removed and the binding detached.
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
import com.ixsatix.flutter.components.api.FGUIAlertDialogAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUIAlertDialogBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.UUID

import locale.LocaleManager

/**
 * desc  : 对话框组件
 *    由缓存引擎的 FlutterFragment 承载
 */
class FGUIAlertDialog: FrameLayout {

    /**
     * Cache key shared by put, withCachedEngine and remove; all three must use the same value.
     */
    private val mEngineId = UUID.randomUUID().toString()
    /**
     * Taken when the view is constructed, not when init runs, so the load time in slsTrack also
     * includes any delay before init.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()
    /**
     * Non-null after the first init; it is used only as the guard that makes later init calls
     * return early.
     */
    private var mFragmentManager: FragmentManager? = null
    private val entryPoint = "componentAlertDialog"
    /**
     * Null until init runs, so dismiss and the update methods do nothing before init.
     */
    private var mEngineBinding: FGUIAlertDialogBinding? = null

    /**
     * Read at each forwarded call, so it can be set before or after init.
     */
    var mCallback: Callback? = null

    /**
     * Every method has an empty default body, so implementers override only the actions they need.
     */
    public interface Callback {
        fun onClickCancel() {}
        fun onClickConfirm() {}
        fun onClickLink(url:String){}
    }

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
     * Screen width and height are turned from pixels into dp by DisplayUtils before being sent as
     * doubles, and the config is returned from inside let.
     */
    private fun initConfig(title:String, content:String, align: Long, confirmText: String, showCancel: Boolean, cancelText: String): FGUIAlertDialogAPI.AlertDialogConfig {
        FGUIAlertDialogAPI.AlertDialogConfig().let { config ->
            config.screenWidth = DisplayUtils.px2dp(context, DisplayUtils.getScreenWidth(context)).toDouble()
            config.screenHeight = DisplayUtils.px2dp(context, DisplayUtils.getScreenHeight(context)).toDouble()
            config.currentLocale = currentLocal()
            config.title = title
            config.content = content
            config.align = align
            config.confirmText = confirmText
            config.showCancel = showCancel
            config.cancelText = cancelText
            return config
        }
    }

    /**
     * Flutter 侧回调到宿主的处理
     */
    inner class AlertDialogHostAPIHandler : FGUIAlertDialogAPI.AlertDialogHostAPI{

        /**
         * Attributes are cast unchecked to MutableMap<String, Any>, so keys are taken to be
         * strings; trackId.toInt keeps only the low 32 bits of the Long.
         */
        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any, Any>) {
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }

        override fun onClickLink(url: String) {
            mCallback?.onClickLink(url)
        }

        override fun onClickConfirm() {
            mCallback?.onClickConfirm()
        }

        override fun onClickCancel() {
            mCallback?.onClickCancel()
        }

        override fun slsTrack(info: Map<Any, Any>) {
            // Expects "flutter_engine_load" as a string of epoch milliseconds; a missing key or
            // non-numeric text throws. Example: engine load reported at 1,500 ms after
            // construction gives "1500".
            val time = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                if (context is Activity){
                    (context as Activity).javaClass.simpleName
                }else{
                    // The page name is null when the view's context is not itself an Activity.
                    null
                },
                time.toString(),
                info["render_duration"] as String,
                "FGUIAlertDialog"
            )
        }
    }

    /**
     * Defaults give align 2, empty texts and no cancel button.
     */
    public fun init(fragmentManager: FragmentManager, title:String="", content:String="",  align: Long=2, confirmText: String="", showCancel: Boolean=false, cancelText: String=""){
        if (mFragmentManager != null){
            return
        }
        mFragmentManager = fragmentManager

        // initConfig never returns null, so this let block always runs.
        initConfig(title, content, align, confirmText, showCancel, cancelText)?.let { config ->
            FGUIAlertDialogBinding(context, entryPoint, config).also{ binding ->
                mEngineBinding = binding
                binding.mCallback = AlertDialogHostAPIHandler()

                // The engine has to be in the cache before the fragment is built, because the
                // fragment finds it only by mEngineId.
                FlutterEngineCache.getInstance().put(mEngineId, binding.mEngine)
                val flutterFragment = FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build<FlutterFragment>()
                // Fragment 销毁时移除缓存的引擎并解绑
                flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            FlutterEngineCache.getInstance().remove(mEngineId)
                            mEngineBinding?.detach()
                        }
                    }
                })
                // The commit is scheduled, not run at once, so binding.attach below runs before
                // the fragment has necessarily attached to the engine.
                fragmentManager.beginTransaction().add(this.id, flutterFragment).commitAllowingStateLoss()
                binding.attach()
            }
        }
    }

    /**
     * Only asks the binding to dismiss; the fragment and cached engine stay until the fragment's
     * ON_DESTROY.
     */
    public fun dismiss() {
        mEngineBinding?.dismiss()
    }

    public fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>){
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    public fun updateConfirmEnable(enable: Boolean){
        mEngineBinding?.updateConfirmEnable(enable = enable)
    }
}
