/*
 * Hosts a Flutter tree-select UI inside this FrameLayout by running an engine through
 * FGUITreeSelectBinding and showing it in a FlutterFragment placed in this view's container. The
 * host calls init once with a FragmentManager, then pushes category data, selection, category
 * index and supplementary info through the binding. Values passed to the setters before init are
 * kept locally but are not sent to the engine by init itself. Events from Flutter arrive on
 * TreeSelectHostAPIHandler, which forwards data changes and clicks to mCallback and sends tracking
 * data to the analytics helpers. The engine is cached under a per-view random id and released when
 * the fragment is destroyed.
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
import com.ixsatix.flutter.components.api.FGUITreeSelectAPI.TreeCategoryModel
import com.ixsatix.flutter.components.api.FGUITreeSelectAPI.TreeSelectConfig
import com.ixsatix.flutter.components.api.FGUITreeSelectAPI.TreeSelectHostAPI
import com.ixsatix.flutter.components.fgui.bindings.FGUITreeSelectBinding
import com.ixsatix.foundations.sdk.core.DisplayUtils

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

import java.util.UUID

import locale.LocaleManager

class FGUITreeSelect : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Receives the events reported by the Flutter side; when null they are dropped. The handler
     * reads it at each event, so it can be set before or after init.
     */
    var mCallback: Callback? = null

    // wind
    private val entryPoint = "componentTreeSelect"
    /**
     * Taken when this view object is constructed; slsTrack subtracts it from the Flutter-reported
     * load timestamp to get the load duration.
     */
    private val mStartLoadTimestamp = System.currentTimeMillis()
    /**
     * Random per-instance key in FlutterEngineCache, so several of these views can each register
     * their own engine without sharing an entry.
     */
    private val mEngineId = UUID.randomUUID().toString()

    // binding
    private var mEngineBinding: FGUITreeSelectBinding? = null
    /**
     * Becomes non-null when init runs and acts as the guard against a second init.
     */
    private var mFragmentManager: FragmentManager? = null

    // api
    private var _categoryModel: List<TreeCategoryModel>? = null
    /**
     * Last values passed to the setters, kept so the getters can return them even before the
     * binding exists.
     */
    private var _selectPosition: Long? = null

    /**
     * Reads language and country from LocaleManager at call time, so the config carries the locale
     * current when init runs, not later changes.
     */
    private fun currentLocal(): Map<Any, Any> {
        val lang = LocaleManager.getInstance().getLanguage()
        val country = LocaleManager.getInstance().getCountry()
        return hashMapOf("lang" to lang, "country" to country)
    }

    private fun initConfig(): TreeSelectConfig? {
        return TreeSelectConfig().also {
            // Screen size is converted with px2dp before it is sent, so Flutter receives
            // density-independent sizes rather than raw pixels.
            it.screenWidth = DisplayUtils.px2dp(this.context, DisplayUtils.getScreenWidth(this.context)).toDouble()
            it.screenHeight = DisplayUtils.px2dp(this.context, DisplayUtils.getScreenHeight(this.context)).toDouble()
            it.currentLocale = currentLocal()
        }
    }

    // ---------------------------------------- API setter -------------------------------------------

    /**
     * 一级分类，包含2级分类以及2级分类包含的素材
     */
    val categoryModel: List<TreeCategoryModel>?
        get() = this._categoryModel

    /**
     * Always stores the list; it is pushed to Flutter only when init has already created the
     * binding.
     */
    fun setCategoryModel(categoryModel: List<TreeCategoryModel>) {
        _categoryModel = categoryModel
        mEngineBinding?.categoryModel(categoryModel)
    }

    /**
     * 当前选中的素材位置信息
     */
    val selectPosition: Long?
        get() = this._selectPosition

    /**
     * Same pattern as setCategoryModel: stored locally, and forwarded only when the binding
     * exists.
     */
    fun setSelectPosition(selectPosition: Long) {
        _selectPosition = selectPosition
        mEngineBinding?.selectPosition(selectPosition)
    }

    // ---------------------------------------- Public API -------------------------------------------

    /**
     * 初始化组件
     */
    fun init(fragmentManager: FragmentManager) {
        // 避免重复初始化
        if (mFragmentManager != null) return

        // Set first, so any later call returns early, including when config creation below returns
        // null.
        mFragmentManager = fragmentManager
        // 初始化配置
        val config = initConfig() ?: return
        // 创建模块容器
        mEngineBinding = FGUITreeSelectBinding(this.context, entryPoint, config)
        // The order matters: the handler is registered, the engine is cached so withCachedEngine
        // can find it by mEngineId, the fragment is added, and only then is the binding attached.
        mEngineBinding?.let { module ->
            // 注册回调
            module.mCallback = TreeSelectHostAPIHandler()
            // 注册FlutterEngine
            FlutterEngineCache.getInstance().put(mEngineId, module.mEngine)
            // 创建Fragment
            val fragment = FlutterFragment.withCachedEngine(mEngineId).renderMode(RenderMode.texture).build<FlutterFragment>()
            // Removes the cache entry and detaches the binding when the fragment is destroyed, so
            // the engine's lifetime follows the fragment rather than this view.
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        FlutterEngineCache.getInstance().remove(mEngineId)
                        mEngineBinding?.detach()
                    }
                    else -> {
                    }
                }
            })
            // Places the fragment in the container whose id equals this view's id;
            // commitAllowingStateLoss lets the add proceed even after the activity state has been
            // saved.
            fragmentManager.beginTransaction().add(this.id, fragment).commitAllowingStateLoss()
            module.attach()
        }
    }

    /**
     * 切换至特定的分类
     */
    fun updateCategoryIndex(position: Long, animated: Boolean) {
        // Does nothing before init, as do the other public update calls below.
        mEngineBinding?.updateCategoryIndex(position, animated)
    }

    /**
     * 更新组件内"树形数据"
     */
    fun updateTreeData(categoryModel: List<TreeCategoryModel>) {
        mEngineBinding?.updateTreeData(categoryModel)
    }

    /**
     * 添加Wind埋点数据
     */
    fun updateWindSupplementaryInfo(windSupplementaryInfo: Map<String, Any>) {
        mEngineBinding?.updateWindSupplementaryInfo(windSupplementaryInfo)
    }

    // --------------------------------------- TreeSelectHostAPIHandler ----------------------------------------

    /**
     * 组件通知宿主更新数据
     */
    inner class TreeSelectHostAPIHandler : TreeSelectHostAPI {

        /**
         * Called from Flutter and forwarded to the host without updating _categoryModel, so the
         * getter still returns the last value set by the host.
         */
        override fun fUpdateCategoryModel(categoryModel: List<TreeCategoryModel>) {
            mCallback?.fUpdateCategoryModel(categoryModel)
        }

        /**
         * _selectPosition is not updated here either; the host decides whether to call
         * setSelectPosition.
         */
        override fun fUpdateSelectPosition(selectPosition: Long) {
            mCallback?.fUpdateSelectPosition(selectPosition)
        }

        override fun onClickMaterial(catagoryIndex: Long, materialIndex: Long) {
            mCallback?.onClickMaterial(catagoryIndex, materialIndex)
        }

        /**
         * Passes a Flutter tracking event to GdDataWrapper, narrowing trackId to Int and treating
         * the attribute map as String-keyed.
         */
        override fun windTrack(trackName: String, trackId: Long, attributes: Map<Any, Any>) {
            GdDataWrapper.newWrapper()
                .eventName(trackName)
                .eventId(trackId.toInt())
                .fill(attributes as MutableMap<String, Any>)
                .result()
                .track()
        }

        /**
         * Load time is the Flutter-reported flutter_engine_load timestamp, sent as a string, minus
         * this view's construction time; e.g. 1500 minus 1200 gives 300. page is the hosting
         * Activity's simple class name, or null when the context is not an Activity.
         */
        override fun slsTrack(info: MutableMap<Any?, Any?>) {
            val diffTime = (info["flutter_engine_load"] as String).toLong() - mStartLoadTimestamp
            val page = (context as? Activity)?.javaClass?.simpleName
            FGUIComponentAPIWindLogUtils.componentPerf("flutter", page, diffTime.toString(), info["render_duration"] as String, "FGUITreeSelect")
        }
    }

    // -------------------------------------------- Callback --------------------------------------------

    interface Callback {

        /**
         * 更新选择数据
         */
        fun fUpdateCategoryModel(categoryModel: List<TreeCategoryModel>) {

        }

        /**
         * 展示当前选中的素材
         */
        fun fUpdateSelectPosition(selectPosition: Long) {

        }

        /**
         * 点击素材
         */
        fun onClickMaterial(catagoryIndex: Long, materialIndex: Long) {

        }
    }
}
