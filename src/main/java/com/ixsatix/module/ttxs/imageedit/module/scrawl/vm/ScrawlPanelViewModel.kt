/*
 * Holds the scrawl panel's menu configuration in live data, together with many event live data
 * objects that the panel UI observes. On creation it loads the cached menu config and a filtered
 * list of scrawl categories. updateMenuConfigFromElement copies a selected path element's radius,
 * line width, shape, color and opacity into the config, then republishes it. Style picks go from
 * applyStyleColor to updateColor and then to cacheStyleIdAndColor, which also records the last
 * style id for each shape in lastStyleIds. cacheLastStyleIds and persistConfig push that state to
 * the managers, and clearLastStyleIds resets the session map.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.vm

import android.text.TextUtils
import android.util.ArrayMap
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.module.photo.foundation.basic.mvvm.MutableWrapperLiveData
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventLiveData
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventNumberIntLiveData
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.base.vm.PhotoEditorBasicViewModel
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.bean.ScrawlStyleSelectResource
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.bean.SyncShapeTypeChange
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager.ScrawlDataManager
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager.ScrawlMenuConfigDataManager
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager.ScrawlStyleConfigShapeStyleManager
import com.ixsatix.module.ttxs.imageedit.util.ScaleUtils
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import scrawlhelper.ScrawlEditorHelper
import com.ixsatix.module.ttxs.imageedit.module.scrawl.config.ScrawlMenuConfig

class ScrawlPanelViewModel : PhotoEditorBasicViewModel<ScrawlPanelViewModel.ScrawlPanelCallback>() {

    /**
     * The only store for the current config. The menuConfig getter dereferences its value with !!,
     * so it must hold a config before any method reads menuConfig. init sets it first.
     */
    val menuConfigLiveData = MutableWrapperLiveData<ScrawlMenuConfig>()

    var isShadowEnabled = false
    var isStrokeEnabled = false
    var isFillEnabled = false
    var isMaskEnabled = false

    var selectedResource: ImageMarkResourceBean? = null
    /**
     * Maps a shape key to the last style id chosen for that shape in this view model.
     * cacheStyleIdAndColor fills it, getLastStyleId reads it, cacheLastStyleIds flushes it, and
     * clearLastStyleIds empties it.
     */
    private val lastStyleIds = ArrayMap<String, Long>()

    // 显示工具栏
    var toolbarVisibleEvent = PhotoEventLiveData()

    /**
     * Plain signal events with no payload. elementChangeEvent instead carries a nullable element,
     * and numberEvent carries an int.
     */
    val toolbarGoneEvent = PhotoEventLiveData()
    val shapeDeleteEvent = PhotoEventLiveData()
    val shapeCopyEvent = PhotoEventLiveData()
    val layerEvent = PhotoEventLiveData()
    val strokeEvent = PhotoEventLiveData()
    val shadowEvent = PhotoEventLiveData()
    val elementChangeEvent = MutableWrapperLiveData<BaseElement?>()
    val fillEvent = PhotoEventLiveData()
    val maskEvent = PhotoEventLiveData()
    val backgroundProgressEvent = PhotoEventLiveData()
    val resetStyleEvent = PhotoEventLiveData()
    val alphaEvent = PhotoEventLiveData()

    // 通知形状发生变化
    val shapeChangeEvent = MutableWrapperLiveData<String>()
    val opacityEvent = PhotoEventLiveData()

    val shapeTypeEvent = PhotoEventLiveData()

    // 画笔拷贝
    val tabAnalyticTabCopyEvent = PhotoEventLiveData()

    // 画笔删除
    val tabAnalyticTabDelEvent = PhotoEventLiveData()
    val colorPickerEvent = PhotoEventLiveData()

    // 线宽
    val lineWidthEvent = PhotoEventLiveData()

    // 通知显示样式
    val resourceSelectChangeEvent = MutableWrapperLiveData<ScrawlStyleSelectResource>()

    // 绑定样式adapter数据
    val notifyStyleAdapterDataEvent =
        MutableWrapperLiveData<ImageMarkCategoryBean>()

    // 通知同时样式Adapter、类型切换
    val syncShapeTypeEvent = MutableWrapperLiveData<SyncShapeTypeChange>()
    val numberEvent = PhotoEventNumberIntLiveData()

    // 显示取色器
    val colorVisibleEvent = PhotoEventLiveData()

    // 隐藏取色器
    val colorGoneEvent = PhotoEventLiveData()

    // 形状写实产品埋点
    val tabShapeAnalyticSelectEvent = MutableWrapperLiveData<String>()

    /**
     * Assigned once in init from the image mark data manager's scrawl categories after filtering.
     * Outside code can read it but not reassign it.
     */
    var categoryList: List<ImageMarkCategoryBean>
        private set

    /**
     * The config must be set before anything reads menuConfig, so it is loaded first.
     */
    init {
        menuConfigLiveData.setValue(ScrawlMenuConfigDataManager.getCacheConfig())
        val categoryBeans = ImageMarkDataManager.getInstance().scrawlCategoryData
        categoryList = ScrawlDataManager.getAllFilterCategoryBean(categoryBeans)
    }

    /**
     * Prefers the session value for the current shape over the config's own style id. For example,
     * if lastStyleIds holds "rect" -> 12 and the shape is "rect", the result is 12. The !! cannot
     * fail because containsKey was checked and the map's values are non-null.
     */
    fun getLastStyleId(): Long {
        return if (lastStyleIds.containsKey(menuConfig.shape)) {
            lastStyleIds[menuConfig.shape]!!
        } else {
            menuConfig.getStyleId()
        }
    }

    /**
     * 持久化配置信息
     */
    fun persistConfig() {
        ScrawlMenuConfigDataManager.saveSpValues(menuConfig)
    }

    /**
     * Writes every session entry to the style manager. It does not clear the map, so calling it
     * again writes the same entries again.
     */
    fun cacheLastStyleIds() {
        if (!ObjectUtils.isEmpty(lastStyleIds)) {
            for (entry in lastStyleIds.entries) {
                val types: String = entry.key
                val styleId: Long = entry.value
                ScrawlStyleConfigShapeStyleManager.cacheLastStyleId(types, styleId)
            }
        }
    }

    /**
     * Does nothing when the editor is null or the editing element is not a path.
     */
    fun enableMaskOnPath(currentEditor: PainterEditor?) {
        val element = currentEditor?.getEditingElement()
        if (element is PathElementModel) {
            element.setMaskEnable(true)
        }
    }

    fun setMenuConfig(mInitMenuConfig: ScrawlMenuConfig) {
        menuConfigLiveData.setValue(mInitMenuConfig)
    }

    val menuConfig: ScrawlMenuConfig
        get() = menuConfigLiveData.getValue()!!

    /**
     * Converts opacity in 0..1 to a 0..100 progress value, truncating the fraction: 0.355 gives
     * 35. The changes go to the config object only, and observers are not notified here. With no
     * editor, the method does nothing.
     */
    fun updateOpacityFromEditor() {
        getGDEditor()?.let { editor ->
            val element = editor.getSelectedElement()
            if (element != null && ScrawlEditorHelper.isEditingElement(editor)) {
                menuConfig.setBackgroundProgress((100f * element.getOpacity()).toInt())
                menuConfig.setNormalBackgroundProgress((100f * element.getOpacity()).toInt())
            } else {
                // 如果第一次进入默认透明度是50%,非创建操作选中默认是0%
                if (ScrawlMenuConfigDataManager.getScrawlMenuPropertyConfigBgProgress() == -1) {
                    // A stored background progress of -1 marks the first entry, so only then is
                    // the default of 50 set.
                    menuConfig.setBackgroundProgress(50)
                }
                menuConfig.setNormalBackgroundProgress(0)
            }
        }
    }

    /**
     * Only path elements change the config. For null or other elements, the unchanged config is
     * still republished.
     */
    fun updateMenuConfigFromElement(currentEditor: PainterEditor, element: BaseElement?) {
        if (element is PathElementModel) {
            menuConfig.setRoundProgress(
                ScaleUtils.toDisplayRadius(
                    currentEditor.getPainterInfo(),
                    element.getRadius()
                )
            )
            menuConfig.setSizeProgress(
                ScaleUtils.toDisplayLineWidth(
                    element.getLineWidth(),
                    element.getGlobalScale()
                )
            )
            // The shape is set before cacheStyleIdAndColor so that the style id is stored under
            // the element's shape and not the previous one.
            menuConfig.setShape(element.getPathShape())
            // The color is chosen by priority: stroke color if there is a stroke, else shadow
            // color, else line color.
            val color: String? = if (element.hasStroke()) {
                element.getStrokeColor()
            } else if (element.hasShadow()) {
                element.getShadowColor()
            } else {
                element.getLineColor()
            }
            cacheStyleIdAndColor(
                element.getMarkId(),
                color
            )
            val currentElement = currentEditor.getSelectedElement()
            if (currentElement != null) {
                // A default progress overrides the element's opacity for both values. Otherwise
                // only the background progress follows the opacity, and the normal progress keeps
                // its value.
                if (menuConfig.isUseDefaultProgress()) {
                    menuConfig.setBackgroundProgress(menuConfig.getDefaultProgress())
                    menuConfig.setNormalBackgroundProgress(menuConfig.getDefaultProgress())
                } else {
                    menuConfig.setBackgroundProgress((currentElement.getOpacity() * 100).toInt())
                }
            } else {
                // With no selection, the normal progress resets to 0.
                menuConfig.setNormalBackgroundProgress(0)
            }
        }
        menuConfigLiveData.setValue(menuConfig)
    }

    /**
     * A null or empty color leaves the current color as it is, but the config is still
     * republished.
     */
    fun updateColor(color: String?) {
        if (!TextUtils.isEmpty(color)) {
            menuConfig.setStyleColor(color)
        }
        menuConfigLiveData.setValue(menuConfig)
    }

    /**
     * A color already cached for this shape and style wins over the color passed in. The passed
     * color is used only when the lookup is empty.
     */
    fun applyStyleColor(styleId: Long, color: String) {
        val styleColor: String? =
            ScrawlStyleConfigShapeStyleManager.getScrawlStyleColor(menuConfig.shape, styleId)
        var toSetColor: String? = color
        if (!TextUtils.isEmpty(styleColor)) {
            toSetColor = styleColor
        }
        updateColor(toSetColor)
        cacheStyleIdAndColor(styleId, toSetColor)
    }

    /**
     * Updates the config, the session map keyed by the current shape, and the manager cache, in
     * that order. It does not republish menuConfigLiveData.
     */
    fun cacheStyleIdAndColor(styleId: Long, color: String?) {
        menuConfig.setStyleId(styleId)
        menuConfig.setStyleColor(color)
        lastStyleIds[menuConfig.shape] = styleId
        ScrawlStyleConfigShapeStyleManager.cacheLastStyleIdColor(menuConfig.shape, styleId, color)
    }

    fun clearLastStyleIds() {
        if (!ObjectUtils.isEmpty(lastStyleIds)) {
            lastStyleIds.clear()
        }
    }

    /**
     * Host callback that lets the view model ask whether the style list is currently shown.
     */
    interface ScrawlPanelCallback : PhotoEditorBasicViewModel.EditorHost {
        fun isStyleListVisible(): Boolean
    }
}
