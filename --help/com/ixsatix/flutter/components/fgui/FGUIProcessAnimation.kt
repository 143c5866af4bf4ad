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
import com.ixsatix.flutter.components.api.FGUIProcessAnimationAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUIProcessAnimationBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.HashMap
import java.util.UUID
import locale.LocaleManager

class FGUIProcessAnimation : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var mFragmentManager: FragmentManager? = null

    private var mEngineBinding: FGUIProcessAnimationBinding? = null

    private val mEngineId = UUID.randomUUID().toString()

    /**
     * Taken when the view is constructed. slsTrack measures engine load time from this point, not
     * from init().
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()

    var mCallback: Callback? = null

    /**
     * Values set before init are stored but not sent, because the binding is still null.
     */
    var progress: Long = 0
        set(value) {
            field = value
            // Every assignment is forwarded, even when the value has not changed.
            mEngineBinding?.progress(value)
        }

    private val entryPoint = "componentProcessAnimation"

    inner class ProcessAnimationHostAPIHandler : FGUIProcessAnimationAPI.ProcessAnimationHostAPI {
        override fun onComplate() {
            mCallback?.onComplate()
        }

        override fun fUpdateProgress(progress: Long) {
            mCallback?.fUpdateProgress(progress)
        }

        override fun slsTrack(info: Map<Any, Any>) {
            // Both info values must be Strings. A missing or non-String value throws here.
            val engineLoadEndTimestamp = (info["flutter_engine_load"] as String).toLong()
            // "flutter_engine_load" must be epoch milliseconds to match System.currentTimeMillis.
            // For example, 1700000002400 minus 1700000000000 gives 2400 ms.
            val duration = engineLoadEndTimestamp - mStartLoadTimestamp
            val activityName = (context as? Activity)?.javaClass?.simpleName
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                activityName,
                duration.toString(),
                info["render_duration"] as String,
                "FGUIProcessAnimation"
            )
        }

        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any, Any>) {
            // Track ids above the Int range are truncated by toInt().
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }
    }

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
        promptLabel: String,
        processTime: Long,
        showProcess: Boolean,
        xPos: Double,
        yPos: Double
    ): FGUIProcessAnimationAPI.ProcessAnimationConfig? {
        val config = FGUIProcessAnimationAPI.ProcessAnimationConfig()
        // Screen size is sent in dp, not physical pixels.
        config.screenWidth = DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)).toDouble()
        config.screenHeight = DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context)).toDouble()
        config.currentLocale = this.currentLocal()
        config.name = name
        config.promptLabel = promptLabel
        config.processTime = processTime
        config.showProcess = showProcess
        config.xPos = xPos
        config.yPos = yPos
        return config
    }

    fun dismiss() {
        // Does nothing if init has not run.
        this.mEngineBinding?.dismiss()
    }

    fun init(
        fragmentManager: FragmentManager,
        name: String = "",
        promptLabel: String = "正在配置界面...",
        processTime: Long = 10,
        showProcess: Boolean = true,
        xPos: Double = 0.0,
        yPos: Double = 0.0
    ) {
        // Only the first init takes effect. Later calls return before any engine is created.
        if (mFragmentManager != null) {
            return
        }
        mFragmentManager = fragmentManager
        val config = initConfig(name, promptLabel, processTime, showProcess, xPos, yPos)
        config ?: return
        val binding = FGUIProcessAnimationBinding(context, entryPoint, config)
        mEngineBinding = binding
        val callback = ProcessAnimationHostAPIHandler()
        binding.setMCallback(callback)
        val flutterEngine = binding.mEngine
        // The engine must be cached before the fragment is built, because withCachedEngine
        // resolves it by mEngineId. The random id keeps instances apart in the shared cache.
        FlutterEngineCache.getInstance().put(mEngineId, flutterEngine)

        val flutterFragment: Fragment = FlutterFragment
            .withCachedEngine(mEngineId)
            .renderMode(RenderMode.texture)
            .build()

        // 设置生命周期监听，在页面销毁时释放 Flutter 资源
        flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Frees the cache entry and the binding when the fragment is destroyed, so the
                // engine does not outlive the view.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    FlutterEngineCache.getInstance().remove(mEngineId)
                    mEngineBinding?.detach()
                }
            }
        })

        mFragmentManager?.let {
            var transaction = mFragmentManager!!.beginTransaction()
            // The fragment goes into the container whose id equals this view's id, so this view
            // needs an id that is unique in the host layout.
            transaction = transaction.add(this.id, flutterFragment)
            // Does not throw if the host state is already saved, but the transaction may then be
            // lost on restore.
            transaction.commitAllowingStateLoss()
        }

        binding.attach()
    }

    fun updateProgress(progress: Long) {
        // Does nothing if init has not run.
        mEngineBinding?.updateProgress(progress)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    /**
     * Methods have empty defaults, so implementers override only the events they need.
     */
    interface Callback {
        fun fUpdateProgress(progress: Long) {}
        fun onComplate() {}
    }
}
