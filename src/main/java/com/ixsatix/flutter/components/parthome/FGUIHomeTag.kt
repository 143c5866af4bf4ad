/*
 * Embeds a Flutter tag bar in this FrameLayout. init builds a config from the screen size in dp,
 * the locale and the top padding, then creates the binding. It caches the binding's engine under a
 * random id for this instance and adds a FlutterFragment that uses that engine into this view's
 * own container. Host calls reach Flutter through the binding, and Flutter's calls come back
 * through HomeTagHostAPIHandler, which forwards selection and taps to mCallback. Nothing is sent
 * to Flutter until init has run.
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
import com.ixsatix.flutter.components.api.FGUIHomeTagAPI
import com.ixsatix.flutter.components.parthome.bindings.FGUIHomeTagBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.UUID
import locale.LocaleManager

class FGUIHomeTag : FrameLayout {

    private var mEngineBinding: FGUIHomeTagBinding? = null

    private var mFragmentManager: FragmentManager? = null

    /**
     * Key for FlutterEngineCache; being a random UUID, each instance gets its own cache slot.
     */
    private val mEngineId = UUID.randomUUID().toString()

    /**
     * Taken when the view is constructed, not when init runs; slsTrack measures engine load time
     * from this moment.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()

    private val entryPoint = "componentHomeTag"

    /**
     * Before init the binding is null, so a value set here is only kept in the field, and init
     * does not push it to the engine afterwards.
     */
    var selectedIndex: Long = -1

        set(value) {
            field = value
            mEngineBinding?.selectedIndex(value)
        }

    var mCallback: Callback? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Builds the locale map sent to Flutter, with the keys lang and country filled from
     * LocaleManager.
     */
    private fun currentLocal(): Map<Any, Any?> {

        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        val currentLocale: MutableMap<Any, Any?> = HashMap()
        currentLocale["lang"] = lang
        currentLocale["country"] = country
        return currentLocale
    }

    /**
     * Screen width and height are converted from pixels to dp before being sent, so Flutter gets
     * logical units.
     */
    private fun initConfig(paddingTop: Double): FGUIHomeTagAPI.HomeTagConfig {
        val config = FGUIHomeTagAPI.HomeTagConfig()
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
        config.setPaddingTop(paddingTop)
        return config
    }

    fun init(fragmentManager: FragmentManager, paddingTop: Double = 15.0) {
        // A non-null fragment manager marks the view as already initialised, so repeated calls
        // return without creating a second engine or fragment.
        if (mFragmentManager != null) {
            return
        }
        this.mFragmentManager = fragmentManager
        val config = this.initConfig(paddingTop) ?: return
        mEngineBinding = FGUIHomeTagBinding(context, entryPoint, config)
        mEngineBinding?.setMCallback(HomeTagHostAPIHandler())
        val flutterEngine = mEngineBinding?.getMEngine()
        // The engine must be in the cache before the fragment attaches, because withCachedEngine
        // stores only the id and the engine is looked up by that id later.
        FlutterEngineCache.getInstance().put(mEngineId, flutterEngine)
        val flutterFragment = FlutterFragment.withCachedEngine(mEngineId)
            .renderMode(RenderMode.texture)
            .build<FlutterFragment>()
        // On fragment destruction the cache entry is removed and the binding detached, so the
        // engine's lifetime follows the fragment, not this view.
        flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    FlutterEngineCache.getInstance().remove(mEngineId)
                    mEngineBinding?.detach()
                }
            }
        })
        // The fragment goes into the container whose id is this view's id. commitAllowingStateLoss
        // lets the add run even after state was saved, but then the transaction is not restored.
        fragmentManager.beginTransaction().add(id, flutterFragment).commitAllowingStateLoss()
        mEngineBinding?.attach()
    }

    /**
     * Like the other update methods, this does nothing until init has created the binding.
     */
    fun updateSelectedIndex(index: Long, animate: Boolean) {
        this.mEngineBinding?.updateSelectedIndex(index, animate)
    }

    fun updateStyleValue(value: Double) {
        this.mEngineBinding?.updateStyleValue(value)
    }

    fun updateTags(tags: List<FGUIHomeTagAPI.HomeTagModel?>) {
        this.mEngineBinding?.updateTags(tags)
    }

    fun updateTagsAndSelectedIndex(tags: List<FGUIHomeTagAPI.HomeTagModel?>, index: Long) {
        this.mEngineBinding?.updateTagsAndSelectedIndex(tags, index)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
        this.mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }


    /**
     * Handles calls made by Flutter; selection and tap events are dropped when mCallback is null.
     */
    inner class HomeTagHostAPIHandler : FGUIHomeTagAPI.HomeTagHostAPI {
        override fun fUpdateSelectedIndex(selectedIndex: Long) {
            mCallback?.fUpdateSelectedIndex(selectedIndex)
        }

        override fun handleTag(index: Long) {
            mCallback?.handleTag(index)
        }

        override fun slsTrack(info: Map<Any, Any>) {
            // flutter_engine_load is a millisecond timestamp held as a string. For example, a view
            // built at 1000 that receives "1450" reports 450. Both this key and render_duration
            // must be strings or the cast throws.
            val flutterLoadTime =
                (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                (context as? Activity)?.javaClass?.simpleName,
                flutterLoadTime.toString(),
                info["render_duration"] as String,
                "FGUIHomeTag"
            )
        }

        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any, Any>) {
            // The id is narrowed to Int, keeping only its low 32 bits.
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }
    }

    /**
     * Every method has an empty default body, so a host overrides only the events it needs.
     */
    interface Callback {
        //选中索引发送变化
        fun fUpdateSelectedIndex(selectedIndex: Long) {}

        //点击某个索引
        fun handleTag(index: Long) {}
    }
}
