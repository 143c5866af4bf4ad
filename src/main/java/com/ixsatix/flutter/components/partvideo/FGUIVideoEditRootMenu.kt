/*
 * Hosts the Flutter root menu of the video editor inside this FrameLayout. init builds a config
 * from screen size, locale and a bottom height, then caches the binding's engine under a per-view
 * id and adds a FlutterFragment running on it. The public methods and the menu setters then push
 * state to Flutter through the binding. Flutter reports the chosen menu name and type back through
 * the inner handler to mCallback, and sends tracking data to analytics. All forwarding calls do
 * nothing until init has created the binding.
 */
package com.ixsatix.flutter.components.partvideo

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
import com.ixsatix.flutter.components.api.FGUIVideoEditRootMenuAPI
import com.ixsatix.flutter.components.partvideo.bindings.FGUIVideoEditRootMenuBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.UUID
import locale.LocaleManager

class FGUIVideoEditRootMenu : FrameLayout {
    interface Callback {
        fun fUpdateMenuName(menuName: String) {}
        fun fUpdateMenuType(menuType: Long) {}
    }

    /**
     * Forwards menu name and type reported by Flutter to the outer view's mCallback, and routes
     * tracking events to the analytics helpers.
     */
    inner class VideoEditRootMenuHostAPIHandler : FGUIVideoEditRootMenuAPI.VideoEditRootMenuHostAPI {
        override fun fUpdateMenuName(menuName: String) {
            this@FGUIVideoEditRootMenu.mCallback?.fUpdateMenuName(menuName)
        }

        override fun fUpdateMenuType(menuType: Long) {
            this@FGUIVideoEditRootMenu.mCallback?.fUpdateMenuType(menuType)
        }

        override fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any, Any>) {
            // trackId is narrowed to Int and may wrap if it is large. The attribute map is cast
            // without a runtime check.
            GdDataWrapper.newWrapper().eventName(trackName).eventId(trackId.toInt()).fill(attributes as MutableMap<String, Any>).result().track()
        }

        override fun slsTrack(info: MutableMap<Any, Any>) {
            this@FGUIVideoEditRootMenu.run {
                // Engine load time is reported relative to when this view was created
                val flutterEngineLoad = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
                // Missing or non-String values for either key make the casts throw. For example,
                // an engine-load value of 2,000,300 and a view created at 2,000,000 report 300.
                FGUIComponentAPIWindLogUtils.componentPerf("flutter", (context as? Activity)?.javaClass?.simpleName, flutterEngineLoad.toString(), info["render_duration"] as String, "FGUIVideoEditRootMenu")
            }
        }
    }

    /**
     * The random id keeps several menu instances from overwriting each other's engine in the
     * shared cache.
     */
    private val mEngineId = UUID.randomUUID().toString()
    private var mEngineBinding: FGUIVideoEditRootMenuBinding? = null
    private var mFragmentManager: FragmentManager? = null
    private val mStartLoadTimestamp = System.currentTimeMillis()
    private val entryPoint: String = "componentVideoEditRootMenu"
    var mCallback: Callback? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun currentLocal(): MutableMap<Any, Any> {
        val language: String = LocaleManager.getInstance().getLanguage()
        val country: String = LocaleManager.getInstance().getCountry()
        return hashMapOf(
                "lang" to language,
                "country" to country
        )
    }

    /**
     * bottomHeight is passed through unchanged, while screen dimensions are converted from pixels
     * to dp.
     */
    private fun initConfig(bottomHeight: Double): FGUIVideoEditRootMenuAPI.VideoEditRootMenuConfig? {
        return FGUIVideoEditRootMenuAPI.VideoEditRootMenuConfig().apply {
            screenWidth = DisplayUtils.px2dp(context, DisplayUtils.getScreenWidth(context)).toDouble()
            screenHeight = DisplayUtils.px2dp(context, DisplayUtils.getScreenHeight(context)).toDouble()
            this@FGUIVideoEditRootMenu.run {
                currentLocale = currentLocal()
            }
            this.bottomHeight = bottomHeight
        }
    }

    /**
     * Guarded by mFragmentManager, so a repeated call keeps the first fragment manager and
     * bottomHeight.
     */
    fun init(fragmentManager: FragmentManager, bottomHeight: Double = 0.0) {
        if (mFragmentManager != null) return
        mFragmentManager = fragmentManager
        val initConfig = initConfig(bottomHeight)
        initConfig ?: let {

            return
        }


        val binding = FGUIVideoEditRootMenuBinding(context, entryPoint, initConfig)
        mEngineBinding = binding
        binding.apply {

            mCallback = VideoEditRootMenuHostAPIHandler()

            val flutterEngine = this.mEngine
            // The cache entry has to exist before withCachedEngine builds the fragment, because
            // the fragment resolves its engine by mEngineId.
            FlutterEngineCache.getInstance().put(mEngineId, flutterEngine)
            val flutterFragment = FlutterFragment
                    .withCachedEngine(mEngineId)
                    .renderMode(RenderMode.texture)
                    .build<FlutterFragment>()

            // ON_DESTROY clears the cache entry and detaches the binding, which ties the engine's
            // cache lifetime to the fragment.
            flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {

                        FlutterEngineCache.getInstance().remove(mEngineId)
                        mEngineBinding?.detach()
                    }
                }
            })
            // The fragment is placed in the container whose id is this view's id, so this view
            // needs an id. commitAllowingStateLoss means the add will not throw after state saving
            // but may not survive a restore.
            fragmentManager.beginTransaction()
                    .add(this@FGUIVideoEditRootMenu.id, flutterFragment)
                    .commitAllowingStateLoss()
            attach()
        }
    }

    fun disableMenu(disable: Boolean) {
        mEngineBinding?.disableMenu(disable)
    }

    fun hideMenu(hidden: Boolean, animate: Boolean) {
        mEngineBinding?.hideMenu(hidden, animate)
    }

    fun updateMenu(hasEmptyTrack: Boolean) {
        mEngineBinding?.updateMenu(hasEmptyTrack)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    /**
     * Holds the last name given to setMenuName. Names reported by Flutter through the callback do
     * not update it.
     */
    private var _menuName: String? = null

    fun getMenuName(): String? = _menuName

    /**
     * The name is stored before forwarding, so getMenuName returns it even when called before
     * init. init does not resend it to Flutter.
     */
    fun setMenuName(menuName: String) {
        _menuName = menuName
        mEngineBinding?.menuName(menuName)
    }

    /**
     * -1 is the default before any type is set. Like the name, a value assigned before init is
     * stored but never sent.
     */
    var menuType: Long = -1
        set(value) {
            field = value
            mEngineBinding?.menuType(value)
        }
}
