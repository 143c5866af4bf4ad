/*
 * Embeds a Flutter prompt dialog in this FrameLayout by running its own engine and showing it
 * through a FlutterFragment placed in the view's own container id. init builds a
 * PromptDialogConfig from the arguments, the screen size and the locale, then hands it to a
 * FGUIPromptDialogBinding. It caches the binding's engine under a per-view id and attaches the
 * binding. Host-to-Flutter calls (dismiss, updateConfirmState, updateError,
 * updateWindSupplementaryInfo) go through that binding and do nothing until init has run.
 * Flutter-to-host calls arrive in PromptDialogHostAPIHandler, which forwards user actions to
 * mCallback and reports analytics and load timing.
 */
package com.ixsatix.flutter.components.fgui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.ixsatix.analytics.android.sdk.analyticsa.FGUIComponentAPIWindLogUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.flutter.components.api.FGUIPromptDialogAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUIPromptDialogBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.UUID

import locale.LocaleManager

class FGUIPromptDialog : FrameLayout {

    /**
     * Random for each instance, so two dialogs never share a FlutterEngineCache key; the same id
     * is used to put, look up and remove the engine.
     */
    private val mEngineId = UUID.randomUUID().toString()
    /**
     * Taken at construction, it is the zero point for the load duration that slsTrack reports.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()
    private val entryPoint = "componentPromptDialog"

    private var mFragmentManager: FragmentManager? = null
    /**
     * Null until init has run, which is why every forwarding method uses a safe call.
     */
    private var mEngineBinding: FGUIPromptDialogBinding? = null
    var mCallback: Callback? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * The config gets the language and country as they are at the moment init runs.
     */
    private fun currentLocal(): Map<Any, Any> {
        val currentLang = LocaleManager.getInstance().getLanguage()
        val currentCountry = LocaleManager.getInstance().getCountry()
        return hashMapOf("lang" to currentLang, "country" to currentCountry)
    }

    fun init(
        fragmentManager: FragmentManager,
        title: String = "",
        content: String = "",
        defaultValue: String = "",
        required: Boolean = false,
        confirmText: String = "",
        cancelText: String = "",
        placeHolder: String = ""
    ) {
        // A second init call is ignored, so each view keeps one engine and one fragment.
        if (mFragmentManager != null) return
        mFragmentManager = fragmentManager
        val config = initConfig(
            title,
            content,
            defaultValue,
            required,
            confirmText,
            cancelText,
            placeHolder
        ) ?: return
        val engineBinding = FGUIPromptDialogBinding(context, entryPoint, config)
        mEngineBinding = engineBinding
        engineBinding.mCallback = PromptDialogHostAPIHandler()
        val engine = engineBinding.mEngine
        // The engine must be in the cache before the fragment attaches, because withCachedEngine
        // looks it up by this id at that point.
        FlutterEngineCache.getInstance().put(mEngineId, engine)
        val flutterFragment = FlutterFragment.withCachedEngine(mEngineId)
            .renderMode(RenderMode.texture)
            .build<FlutterFragment>()
        // When the fragment is destroyed, the cache entry is removed and the binding is detached.
        flutterFragment.lifecycle.addObserver((LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                FlutterEngineCache.getInstance().remove(mEngineId)
                mEngineBinding?.detach()
            }
        }))
        // This view's id is used as the fragment container, so the view needs an id inside the
        // hierarchy this fragment manager hosts. commitAllowingStateLoss lets the transaction run
        // even after state has been saved.
        fragmentManager.beginTransaction()
            .add(id, flutterFragment).commitAllowingStateLoss()
        engineBinding.attach()
    }

    private fun initConfig(
        title: String,
        content: String,
        defaultValue: String,
        required: Boolean,
        confirmText: String,
        cancelText: String,
        placeHolder: String
    ): FGUIPromptDialogAPI.PromptDialogConfig? {
        val config = FGUIPromptDialogAPI.PromptDialogConfig()
        config.screenWidth = DisplayUtils.px2dp(context, DisplayUtils.screenWidth(context)).toDouble()
        config.screenHeight = DisplayUtils.px2dp(context, DisplayUtils.screenHeight(context)).toDouble()
        config.currentLocale = currentLocal()
        config.title = title
        config.content = content
        config.defaultValue = defaultValue
        config.required = required
        config.confirmText = confirmText
        config.cancelText = cancelText
        config.placeHolder = placeHolder
        return config
    }

    fun dismiss() {
        mEngineBinding?.dismiss()
    }


    fun updateConfirmState(status: Long) {
        mEngineBinding?.updateConfirmState(status)
    }

    fun updateError(message: String) {
        mEngineBinding?.updateError(message)
    }

    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any?>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    inner class PromptDialogHostAPIHandler : FGUIPromptDialogAPI.PromptDialogHostAPI {
        override fun onCancel() {
            mCallback?.onCancel()
        }

        override fun onConfirm() {
            mCallback?.onConfirm()
        }

        override fun onTextChange(value: String) {
            mCallback?.onTextChange(value)
        }

        /**
         * toInt keeps only the low 32 bits of trackId. The attributes are passed on as a
         * string-keyed map without checking their keys.
         */
        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any?, Any?>) {
            @Suppress("UNCHECKED_CAST")
            GdDataWrapper.newWrapper().eventName(trackName).eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any?>).result().track()
        }

        override fun slsTrack(info: Map<Any?, Any?>) {
            // Both values must be strings in info; a missing key or another type makes the cast
            // throw. The load duration is the engine-load timestamp minus the construction time,
            // so 1350 and 1000 give "350".
            val loadTimestamp = info["flutter_engine_load"] as String
            val renderTimestamp = loadTimestamp.toLong() - mStartLoadTimestamp
            // Null when the context is not an Activity.
            val entryPage = (context as? Activity)?.javaClass?.simpleName
            val loadDuration = renderTimestamp.toString()
            val renderDuration = info["render_duration"] as String
            FGUIComponentAPIWindLogUtils.componentPerf(
                "flutter",
                entryPage,
                loadDuration,
                renderDuration,
                "FGUIPromptDialog"
            )
        }
    }

    /**
     * Every method has an empty default body, so callers implement only the events they need.
     */
    interface Callback {
        fun onConfirm() {}
        fun onCancel() {}
        fun onTextChange(value: String) {}
    }
}
