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
import com.ixsatix.flutter.components.api.FGUIEmptyTipViewAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUIEmptyTipViewBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import java.util.UUID
import locale.LocaleManager

/**
 * Hosts a Flutter empty-state tip, optionally with a button, inside this layout. Nothing renders
 * until init adds the Flutter fragment.
 */
class FGUIEmptyTipView: FrameLayout {

  inner class EmptyTipViewHostAPIHandler : FGUIEmptyTipViewAPI.EmptyTipViewHostAPI {
    override fun fUpdateContent(content: String) {
      mCallback?.fUpdateContent(content)
    }

    override fun fUpdateType(type: Long) {
      mCallback?.fUpdateType(type)
    }

    override fun fUpdateButtonTitle(buttonTitle: String) {
      mCallback?.fUpdateButtonTitle(buttonTitle)
    }

    override fun fUpdateShowButton(showButton: Boolean) {
      mCallback?.fUpdateShowButton(showButton)
    }

    /**
     * trackId is converted to Int, which truncates Long values outside the Int range.
     */
    override fun windTrack(trackName: String, trackId: Long, attributes: MutableMap<Any, Any>) {
      GdDataWrapper.newWrapper()
        .eventName(trackName)
        .eventId(trackId.toInt())
        .fill(attributes)
        .result()
        .track()
    }

    override fun onClickButton() {
      mCallback?.onClickButton()
    }

    override fun slsTrack(info: MutableMap<Any, Any>) {
      // Milliseconds between this view's construction and the reported engine load time. For
      // example, created at 2000 with "flutter_engine_load" = "2600" yields "600". A missing or
      // non-string value makes the cast throw.
      val loadTime = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
      val currentActivity = context as? Activity
      val bizTag = currentActivity?.javaClass?.simpleName
      val duration = loadTime.toString()
      val componentCallTime = info["render_duration"] as String
      FGUIComponentAPIWindLogUtils.componentPerf("flutter", bizTag, duration, componentCallTime, "FGUIEmptyTipView")
    }
  }

  /**
   * All methods are no-ops by default, so a caller can override just the events it cares about.
   */
  interface Callback {
    fun onClickButton() = Unit
    fun fUpdateType(type: Long) = Unit
    fun fUpdateContent(content: String) = Unit
    fun fUpdateShowButton(showButton: Boolean) = Unit
    fun fUpdateButtonTitle(buttonTitle: String) = Unit
  }

  /// engine id
  private val mEngineId = UUID.randomUUID().toString()

  /// flutter engine binding
  private var mEngineBinding: FGUIEmptyTipViewBinding? = null
  /**
   * Captured at construction as the start point for slsTrack's load time.
   */
  private val mStartLoadTimestamp: Long = System.currentTimeMillis()

  private var mFragmentManager: FragmentManager? = null

  private val entryPoint = "componentEmptyTipView"
  var mCallback : Callback? = null

  /**
   * These setters forward to Flutter only once a binding exists. The values passed to init, not
   * these fields, build the initial config.
   */
  var type: Long = 0L
    set(value) {
      field = value
      mEngineBinding?.type(value)
    }
  var content: String = "加载失败，请刷新页面"
    set(value) {
      field = value
      mEngineBinding?.content(value)
    }
  var showButton: Boolean = false
    set(value) {
      field = value
      mEngineBinding?.showButton(value)
    }
  var buttonTitle: String = "刷新"
    set(value) {
      field = value
      mEngineBinding?.buttonTitle(value)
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
    type: Long,
    content: String,
    showButton: Boolean,
    buttonTitle: String,
  ): FGUIEmptyTipViewAPI.EmptyTipViewConfig? {
    val config = FGUIEmptyTipViewAPI.EmptyTipViewConfig().apply {
      screenWidth = DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)).toDouble()
      screenHeight = DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context)).toDouble()
      currentLocale = currentLocal()
      this.type = type
      this.content = content
      this.showButton = showButton
      this.buttonTitle = buttonTitle
    }
    return config
  }

  fun init(fragmentManager: FragmentManager, type: Long = 0, content: String = "加载失败，请刷新页面", showButton: Boolean = false, buttonTitle: String = "刷新") {
    // A second init is ignored. The first fragment manager and arguments stay in effect.
    if (mFragmentManager != null) {
      return
    }

    mFragmentManager = fragmentManager

    val config = initConfig(type, content, showButton, buttonTitle) ?: return

    val binding = FGUIEmptyTipViewBinding(context, entryPoint, config).apply {
      mCallback = EmptyTipViewHostAPIHandler()
    }
    mEngineBinding = binding

    // Must be cached before FlutterFragment.withCachedEngine builds the fragment, since the
    // fragment resolves the engine by this id.
    FlutterEngineCache.getInstance().put(mEngineId, binding.mEngine)

    val fragment = FlutterFragment
      .withCachedEngine(mEngineId)
      .renderMode(RenderMode.texture)
      .build<FlutterFragment>()

    fragment.lifecycle.addObserver(object : LifecycleEventObserver {
      override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Clears the cache entry and detaches the binding when the fragment is destroyed, so the
        // engine is not kept alive.
        if (event == Lifecycle.Event.ON_DESTROY) {
          FlutterEngineCache.getInstance().remove(mEngineId)
          mEngineBinding?.detach()
        }
      }
    })

    // Uses this view's id as the fragment container, so the view must have an id the manager can
    // find. commitAllowingStateLoss tolerates a commit after state was saved.
    fragmentManager.beginTransaction().add(id, fragment).commitAllowingStateLoss()

    binding.attach()
  }

  fun updateType(type : Long) {
    mEngineBinding?.updateType(type)
  }

  fun updateContent(content : String) {
    mEngineBinding?.updateContent(content)
  }

  fun updateShowButton(showButton : Boolean) {
    mEngineBinding?.updateShowButton(showButton)
  }

  fun updateButtonTitle(buttonTitle : String) {
    mEngineBinding?.updateButtonTitle(buttonTitle)
  }

  fun updateWindSupplementaryInfo(windSupplementaryInfo : Map<String, kotlin.Any>) {
    mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
  }
}
