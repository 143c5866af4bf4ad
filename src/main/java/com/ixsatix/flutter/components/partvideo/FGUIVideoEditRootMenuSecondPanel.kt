/*
 * Hosts a Flutter-drawn panel inside this FrameLayout by placing a FlutterFragment that runs on an
 * engine of its own. init must be called once: it builds the binding from a config (screen size in
 * dp, locale, bottom height), caches the engine under a random id, adds the fragment into this
 * view's container and attaches the binding. Property setters store values locally and forward
 * them to the binding. Calls coming back from Dart go through the inner handler to mCallback or to
 * analytics. When the fragment is destroyed, the cached engine is dropped and the binding
 * detached.
 */
package com.ixsatix.flutter.components.partvideo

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
import com.ixsatix.flutter.components.api.FGUIVideoEditRootMenuSecondPanelAPI
import com.ixsatix.flutter.components.partvideo.bindings.FGUIVideoEditRootMenuSecondPanelBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.HashMap
import java.util.UUID

import locale.LocaleManager

class FGUIVideoEditRootMenuSecondPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The setter forwards to the engine only once init has created the binding; values set earlier
     * are kept here but init does not resend them.
     */
    private var _show: Boolean = false
    var show: Boolean
        get() = this._show
        set(value) {
            this._show = value
            this.mEngineBinding?.show(value)
        }

    /**
     * Read-only as a property; setSubNameList is the only writer and forwards the list the same
     * way the other setters do.
     */
    private var _subNameList: List<Any>? = null
    val subNameList: List<Any>?
        get() = this._subNameList

    fun setSubNameList(subNameList: List<Any>) {
        this._subNameList = subNameList
        this.mEngineBinding?.subNameList(subNameList)
    }

    /**
     * Stays -1 until the setter is called.
     */
    private var _subType: Long = -1
    var subType: Long
        get() = this._subType
        set(value) {
            this._subType = value
            this.mEngineBinding?.subType(value)
        }

    /**
     * Null until init, and every forwarding call uses ?., so commands sent before init are
     * dropped.
     */
    private var mEngineBinding: FGUIVideoEditRootMenuSecondPanelBinding? = null
    /**
     * Doubles as the init guard: once it is set, later init calls return at once.
     */
    private var mFragmentManager: FragmentManager? = null
    /**
     * A new random id for each instance, so several panels can each register their own engine in
     * FlutterEngineCache.
     */
    private val mEngineId: String = UUID.randomUUID().toString()
    /**
     * Taken at construction; slsTrack subtracts it from the load time reported by Dart to get the
     * load duration.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()
    var mCallback: Callback? = null
    private val entryPoint = "componentVideoEditRootMenuSecondPanel"

    /**
     * Builds a map with keys "lang" and "country" from LocaleManager for the config sent to Dart.
     */
    private fun currentLocal(): Map<Any?, Any?> {
        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        val currentLocale = HashMap<Any?, Any?>()
        currentLocale["lang"] = lang
        currentLocale["country"] = country
        return currentLocale
    }

    private fun initConfig(bottomHeight: Double): FGUIVideoEditRootMenuSecondPanelAPI.VideoEditRootMenuSecondPanelConfig {
        return FGUIVideoEditRootMenuSecondPanelAPI.VideoEditRootMenuSecondPanelConfig().apply {
            this.screenWidth =
                DisplayUtils.px2dp(this@FGUIVideoEditRootMenuSecondPanel.context, DisplayUtils.getScreenWidth(this@FGUIVideoEditRootMenuSecondPanel.context)).toDouble()
            this.screenHeight =
                DisplayUtils.px2dp(this@FGUIVideoEditRootMenuSecondPanel.context, DisplayUtils.getScreenHeight(this@FGUIVideoEditRootMenuSecondPanel.context)).toDouble()
            this.currentLocale = this@FGUIVideoEditRootMenuSecondPanel.currentLocal()
            this.bottomHeight = bottomHeight
        }
    }

    /**
     * The empty default bodies let an implementer override only the events it needs.
     */
    interface Callback {
        fun fUpdateShow(show: Boolean) {}

        fun fUpdateSubNameList(subNameList: List<Any>) {}

        fun fUpdateSubType(subType: Long) {}
    }

    /**
     * Receives calls made from Dart; the three update methods pass them to mCallback, so they are
     * lost while no callback is set.
     */
    inner class VideoEditRootMenuSecondPanelHostAPIHandler : FGUIVideoEditRootMenuSecondPanelAPI.VideoEditRootMenuSecondPanelHostAPI {
        override fun fUpdateShow(show: Boolean) {
            this@FGUIVideoEditRootMenuSecondPanel.mCallback?.fUpdateShow(show)
        }

        override fun fUpdateSubType(subType: Long) {
            this@FGUIVideoEditRootMenuSecondPanel.mCallback?.fUpdateSubType(subType)
        }

        override fun fUpdateSubNameList(subNameList: List<Any>) {
            this@FGUIVideoEditRootMenuSecondPanel.mCallback?.fUpdateSubNameList(subNameList)
        }

        /**
         * The attribute map is cast to String keys for GdDataWrapper, and the id is narrowed with
         * toInt.
         */
        override fun windTrack(
            trackName: String,
            trackId: Long,
            attributes: MutableMap<Any, Any>
        ) {
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }

        /**
         * Expects "flutter_engine_load" and "render_duration" as strings; e.g. a load stamp of
         * 1000500 with a start of 1000000 reports 500, so both must use the same unit. The
         * Activity name is null when the context is not an Activity.
         */
        override fun slsTrack(info: MutableMap<Any, Any>) {
            val duration =
                (info["flutter_engine_load"] as String).toLong() - this@FGUIVideoEditRootMenuSecondPanel.mStartLoadTimestamp
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                (context as? Activity)?.javaClass?.simpleName,
                duration.toString(),
                info["render_duration"] as String,
                "FGUIVideoEditRootMenuSecondPanel"
            )
        }
    }

    /**
     * Only forwarded to the engine; no local state is kept.
     */
    fun hidePanel(hidden: Boolean, animate: Boolean) {
        this.mEngineBinding?.hidePanel(hidden, animate)
    }

    fun init(fragmentManager: FragmentManager, bottomHeight: Double = 0.0) {
        // A second init call is ignored.
        if (null != this.mFragmentManager) return
        this.mFragmentManager = fragmentManager
        // The host handler is given to the binding before attach runs at the end of init.
        this.mEngineBinding = FGUIVideoEditRootMenuSecondPanelBinding(
            context,
            this@FGUIVideoEditRootMenuSecondPanel.entryPoint,
            this@FGUIVideoEditRootMenuSecondPanel.initConfig(bottomHeight)
        ).apply {
            this@FGUIVideoEditRootMenuSecondPanel.mEngineBinding = this
            mCallback = this@FGUIVideoEditRootMenuSecondPanel.VideoEditRootMenuSecondPanelHostAPIHandler()
        }
        val engine = this@FGUIVideoEditRootMenuSecondPanel.mEngineBinding?.mEngine

        // The engine must be in the cache before withCachedEngine builds the fragment, because the
        // fragment looks it up by this id.
        FlutterEngineCache.getInstance().put(this@FGUIVideoEditRootMenuSecondPanel.mEngineId, engine)
        // Texture mode draws Flutter into a TextureView, so it can layer with the other views.
        val flutterFragment: Fragment = FlutterFragment.withCachedEngine(this@FGUIVideoEditRootMenuSecondPanel.mEngineId)
            .renderMode(RenderMode.texture)
            .build()
        // Ties the engine's lifetime to the fragment: on destroy the cache entry is removed and
        // the binding detached.
        flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    FlutterEngineCache.getInstance().remove(this@FGUIVideoEditRootMenuSecondPanel.mEngineId)
                    this@FGUIVideoEditRootMenuSecondPanel.mEngineBinding?.detach()
                }
            }
        })
        // Uses this view's id as the container, so the view needs an id and must sit in the layout
        // managed by this FragmentManager. commitAllowingStateLoss does not throw after state is
        // saved, but the add may be lost.
        fragmentManager.beginTransaction()
            .add(id, flutterFragment)
            .commitAllowingStateLoss()
        this@FGUIVideoEditRootMenuSecondPanel.mEngineBinding?.attach()
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        this.mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }
}
