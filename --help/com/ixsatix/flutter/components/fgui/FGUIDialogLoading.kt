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
import com.ixsatix.flutter.components.api.FGUIDialogLoadingAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUIDialogLoadingBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.UUID
import locale.LocaleManager

/**
 * Hosts a Flutter loading dialog inside this layout. Nothing renders until init adds the Flutter
 * fragment.
 */
class FGUIDialogLoading: FrameLayout {

  inner class DialogLoadingHostAPIHandler : FGUIDialogLoadingAPI.DialogLoadingHostAPI {
    override fun fUpdateProgress(progress: Long) {
      mCallback?.fUpdateProgress(progress)
    }

    override fun contentSize(width: Double, height: Double) {
      // Flutter sends sizes in dp. If the view has no layout params yet, the update is dropped.
      val lp = layoutParams ?: return
      // A value of zero or less leaves that dimension unchanged, so width and height can be set
      // independently.
      if (width > 0) {
        lp.width = DisplayUtils.dp2px(context, width.toFloat())
      }
      if (height > 0) {
        lp.height = DisplayUtils.dp2px(context, height.toFloat())
      }
      requestLayout()
    }

    override fun slsTrack(info: MutableMap<Any, Any>) {
      // Load time is measured from when this view was constructed. For example, built at 1000 ms
      // with "flutter_engine_load" = "1350" gives "350". Both keys must hold strings or the cast
      // throws.
      val loadTime = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
      val currentActivity = context as? Activity
      val bizTag = currentActivity?.javaClass?.simpleName
      val duration = loadTime.toString()
      val componentCallTime = info["render_duration"] as String
      FGUIComponentAPIWindLogUtils.componentPerf("flutter", bizTag, duration, componentCallTime, "FGUIDialogLoading")
    }

    /**
     * trackId is narrowed to Int, so values outside the Int range keep only their low 32 bits.
     */
    override fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any, Any>) {
      GdDataWrapper.newWrapper()
        .eventName(trackName)
        .eventId(trackId.toInt())
        .fill(attributes)
        .result()
        .track()
    }

    override fun onClickCancel() {
      mCallback?.onClickCancel()
    }
  }

  /**
   * Every method defaults to a no-op, so implementers override only what they need.
   */
  interface Callback {
    fun onClickCancel() = Unit
    fun fUpdateProgress(progress: Long) = Unit
  }

  /// engine id
  private val mEngineId = UUID.randomUUID().toString()

  /// flutter engine binding
  private var mEngineBinding: FGUIDialogLoadingBinding? = null
  /**
   * Baseline for the load time reported by slsTrack.
   */
  private val mStartLoadTimestamp: Long = System.currentTimeMillis()

  private var mFragmentManager: FragmentManager? = null

  private val entryPoint = "componentDialogLoading"
  var mCallback : Callback? = null

  /**
   * Before init there is no binding, so the value is only stored.
   */
  var progress: Long = 0L
    set(value) {
      field = value
      mEngineBinding?.progress(value)
    }

  constructor(context: Context):super(context)
  constructor(context: Context, attrs: AttributeSet?):super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr)

  private fun currentLocal(): MutableMap<Any, Any> {
    val localeLanguage = LocaleManager.getInstance().getLanguage()
    val localeCountry = LocaleManager.getInstance().getCountry()

    return mutableMapOf(
      "lang" to localeLanguage,
      "country" to localeCountry,
    )
  }

  private fun initConfig(
    showCancel: Boolean,
    cancelDelay: Long,
    text: String,
    showProgress: Boolean,
  ): FGUIDialogLoadingAPI.DialogLoadingConfig? {
    val config = FGUIDialogLoadingAPI.DialogLoadingConfig().apply {
      screenWidth = DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)).toDouble()
      screenHeight = DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context)).toDouble()
      currentLocale = currentLocal()
      this.showCancel = showCancel
      this.cancelDelay = cancelDelay
      this.text = text
      this.showProgress = showProgress
    }
    return config
  }

  fun init(fragmentManager: FragmentManager, showCancel: Boolean = false, cancelDelay: Long = 0, text: String = "", showProgress: Boolean = false) {
    // Only the first call takes effect. Later calls return early, even with different arguments.
    if (mFragmentManager != null) {
      return
    }

    mFragmentManager = fragmentManager

    val config = initConfig(showCancel, cancelDelay, text, showProgress) ?: return

    val binding = FGUIDialogLoadingBinding(context, entryPoint, config).apply {
      mCallback = DialogLoadingHostAPIHandler()
    }
    mEngineBinding = binding

    // The engine must be cached under mEngineId before the fragment is built, because
    // withCachedEngine looks it up by that id.
    FlutterEngineCache.getInstance().put(mEngineId, binding.mEngine)

    val fragment = FlutterFragment
      .withCachedEngine(mEngineId)
      .renderMode(RenderMode.texture)
      .build<FlutterFragment>()

    fragment.lifecycle.addObserver(object : LifecycleEventObserver {
      override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Removing the cache entry stops the cache from holding the engine after the fragment is
        // destroyed.
        if (event == Lifecycle.Event.ON_DESTROY) {
          FlutterEngineCache.getInstance().remove(mEngineId)
          mEngineBinding?.detach()
        }
      }
    })

    // The fragment is added into this view's own id, so the view needs an id reachable by the
    // manager. Allowing state loss avoids an exception when state was already saved.
    fragmentManager.beginTransaction().add(id, fragment).commitAllowingStateLoss()

    binding.attach()
  }

  fun dismiss() {
    mEngineBinding?.dismiss()
  }

  fun updateProgress(progress : Long) {
    mEngineBinding?.updateProgress(progress)
  }

  fun updateWindSupplementaryInfo(windSupplementaryInfo : Map<String, kotlin.Any>) {
    mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
  }
}
