/*
 * Hosts a Flutter screen for batch-replacing clips on a video track inside this FrameLayout. init
 * builds a config from screen size, locale and track items, then caches the binding's engine under
 * a per-view id and adds a FlutterFragment running on it. After that, the public methods and the
 * selectedIndex setter push changes to Flutter through the binding. Calls from Flutter come back
 * through the inner handler, which forwards selection changes to mCallback and sends tracking data
 * to analytics. Before init, or if init returns early, every forwarding call is a no-op because
 * the binding is still null.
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
import com.ixsatix.flutter.components.api.FGUIVtBatchReplaceVideoTrackViewAPI
import com.ixsatix.flutter.components.partvideo.bindings.FGUIVTBatchReplaceVideoTrackViewBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.UUID
import locale.LocaleManager

class FGUIVTBatchReplaceVideoTrackView : FrameLayout {
    interface Callback {
        fun fUpdateSelectedIndex(selectedIndex: Long) {}
    }

    /**
     * Receives calls from the Flutter side. Selection changes go to the outer view's mCallback, if
     * one is set, and tracking data goes to the analytics helpers.
     */
    inner class VTBatchReplaceVideoTrackViewHostAPIHandler : FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceVideoTrackViewHostAPI {
        override fun fUpdateSelectedIndex(selectedIndex: Long) {
            this@FGUIVTBatchReplaceVideoTrackView.mCallback?.fUpdateSelectedIndex(selectedIndex)
        }
        override fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any, Any>) {
            // trackId is narrowed with toInt, so values outside the Int range wrap. The map cast
            // is unchecked because of type erasure, so a non-String key fails only later, when a
            // key is used.
            GdDataWrapper.newWrapper().eventName(trackName).eventId(trackId.toInt()).fill(attributes as MutableMap<String, Any>).result().track()
        }

        override fun slsTrack(info: MutableMap<Any, Any>) {
            this@FGUIVTBatchReplaceVideoTrackView.run {
                // Engine load time is reported relative to when this view was created
                val flutterEngineLoad = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
                // Both info values must be Strings, or the casts throw. For example, an
                // engine-load timestamp of 1,000,500 with a view created at 1,000,000 reports 500.
                FGUIComponentAPIWindLogUtils.componentPerf("flutter", (context as? Activity)?.javaClass?.simpleName, flutterEngineLoad.toString(), info["render_duration"] as String, "FGUIVTBatchReplaceVideoTrackView")
            }
        }
    }

    /**
     * A fresh id per view keeps each instance's cached engine separate from those of other
     * instances.
     */
    private val mEngineId = UUID.randomUUID().toString()
    private var mEngineBinding: FGUIVTBatchReplaceVideoTrackViewBinding? = null
    private var mFragmentManager: FragmentManager? = null
    /**
     * Taken at construction, so the load time reported in slsTrack includes everything from view
     * creation to the engine timestamp.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()
    private val entryPoint: String = "componentVTBatchReplaceVideoTrackView"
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

    private fun initConfig(datas: List<FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceTrackItem>?): FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceVideoTrackViewConfig? {
        return FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceVideoTrackViewConfig().apply {
            // Screen size is sent in dp rather than pixels, converted through DisplayUtils.
            screenWidth = DisplayUtils.px2dp(context, DisplayUtils.getScreenWidth(context)).toDouble()
            screenHeight = DisplayUtils.px2dp(context, DisplayUtils.getScreenHeight(context)).toDouble()
            this@FGUIVTBatchReplaceVideoTrackView.run {
                currentLocale = currentLocal()
            }
            this.datas = datas
        }
    }

    /**
     * Only the first call does anything. Once mFragmentManager is set, later calls return at once
     * and their datas are ignored.
     */
    fun init(fragmentManager: FragmentManager, datas: List<FGUIVtBatchReplaceVideoTrackViewAPI.VTBatchReplaceTrackItem>? = null) {
        if (mFragmentManager != null) return
        mFragmentManager = fragmentManager
        val initConfig = initConfig(datas)
        initConfig ?: let {

            return
        }


        val binding = FGUIVTBatchReplaceVideoTrackViewBinding(context, entryPoint, initConfig)
        mEngineBinding = binding
        binding.apply {

            // Gives the binding a handler that routes Flutter-originated calls back into this
            // view.
            mCallback = VTBatchReplaceVideoTrackViewHostAPIHandler()

            val flutterEngine = this.mEngine
            // The engine must be in FlutterEngineCache under mEngineId before the fragment is
            // built with withCachedEngine, which looks the engine up by that id.
            FlutterEngineCache.getInstance().put(mEngineId, flutterEngine)
            val flutterFragment = FlutterFragment
                    .withCachedEngine(mEngineId)
                    .renderMode(RenderMode.texture)
                    .build<FlutterFragment>()

            // When the fragment is destroyed, the cache entry is removed and the binding detached,
            // so the cache does not keep holding this view's engine.
            flutterFragment.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {

                        FlutterEngineCache.getInstance().remove(mEngineId)
                        mEngineBinding?.detach()
                    }
                }
            })
            // The fragment goes into this view's own id as its container, so the view needs an id.
            // commitAllowingStateLoss avoids an exception after state is saved, but the add may
            // then be lost on restore.
            fragmentManager.beginTransaction()
                    .add(this@FGUIVTBatchReplaceVideoTrackView.id, flutterFragment)
                    .commitAllowingStateLoss()
            attach()
        }
    }

    fun updateCell(index: Long, path: String, isVideo: Boolean, autoAdd: Boolean) {
        mEngineBinding?.updateCell(index, path, isVideo, autoAdd)
    }

    fun deselect() {
        mEngineBinding?.deselect()
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    /**
     * The value is kept locally even before init. init does not resend it, so a value set earlier
     * never reaches Flutter.
     */
    var selectedIndex: Long = 0
        set(value) {
            field = value
            mEngineBinding?.selectedIndex(value)
        }
}
