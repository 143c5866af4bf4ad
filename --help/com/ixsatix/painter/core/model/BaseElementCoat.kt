package com.ixsatix.painter.core.model

import com.ixsatix.painter.core.config.EditorConfig
import java.io.Serializable

/**
 * 元素包装类 - App层使用
 */
class BaseElementCoat(var baseElement: BaseElement?) : Serializable {
    /**
     * Looked up again on every access through the element's layout. It is null when there is no
     * element, no layout or no config.
     */
    private val editorConfig: EditorConfig?
        get() {
            return baseElement?.findLayout()?.editConfig
        }

    /**
     * 是否显示缓存image
     */
    fun isUseCache(): Boolean = editorConfig?.isSizePanelType() == true

    /**
     * 对外view是否不可见(内部状态可见，但是编辑中可能是需要不可见)
     */
    fun isViewHidden(): Boolean {
        // Without a reachable editor config, the element's own flag decides. A null element gives
        // false here.
        return (editorConfig?.isElementHidden(this@BaseElementCoat.baseElement) ?: baseElement?.isHidden) == true
    }

}
