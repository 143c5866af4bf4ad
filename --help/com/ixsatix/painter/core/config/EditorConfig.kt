package com.ixsatix.painter.core.config

import com.ixsatix.painter.core.model.BaseElement
import java.io.Serializable

/**
 * 绘制过程外部配置文件，如果需要设定外部频繁变化的配置项，统一加到本对象。
 */
class EditorConfig(val listener: PanelChangeListener) : Serializable {
    /*** 编辑状态 */
    var isEdited = false

    /*** 是否禁止保存历史记录 */
    var disableSaveHistory = false

    var editorPanelType = EditorPanelType.DEFAULT

    var elementConfigIntercept: ExportTypeChecker? = null

    fun isElementHidden(element: BaseElement?): Boolean {
        // A null element always counts as hidden.
        if (element == null) {
            return true
        }
        // In any panel other than DEFAULT, visibility comes from the intercept and not from the
        // element's own flag. With no intercept set, the element counts as visible.
        return if (editorPanelType.getValue() != EditorPanelType.DEFAULT.getValue()) {
            elementConfigIntercept?.check(element, editorPanelType) ?: false
        } else {
            element.isHidden
        }
    }

    fun isSizePanelType(): Boolean {
        return editorPanelType.getValue() == EditorPanelType.SIZE.getValue()
    }

    fun setPanelType(editorType: EditorPanelType) {
        editorPanelType = editorType
        // The field is set before the listener fires, so the listener sees the new type. Assigning
        // editorPanelType directly skips this notification.
        listener.onPanelTypeChanged()
    }

    interface PanelChangeListener {
        fun onPanelTypeChanged()
    }

    enum class EditorPanelType(private val value: Int) {
        MOSAIC(1),
        BACKGROUND(2),
        SIZE(3),
        SIZE_LOADING(4),
        BACKGROUND_FILTER(5),

        DEFAULT(0);

        fun getValue(): Int {
            return value
        }
    }
}
