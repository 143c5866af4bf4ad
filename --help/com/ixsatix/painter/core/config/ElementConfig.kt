package com.ixsatix.painter.core.config

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementEventListener
import com.ixsatix.painter.core.model.feature.IElementFeature

/**
 * 元素的自定义配置项-可能需要序列化-遵循注意事项
 */
class ElementConfig : IElementFeature {

    /**
     * These listeners are transient, so serialization leaves them out and they must be set again
     * on a restored config.
     */
    @Transient
    private var hiddenChangedListener: HiddenChangedListener? = null

    /*** 内部处理绘制View事件回调 */
    @Transient
    var onInternalViewEventListener: ElementEventListener.SimpleElementEventListener<*>? = null

    @Transient
    var viewBitmapCallback: BaseElement.ViewBitmapCallback? = null

    /**
     * Drops every callback reference. Once cleared, hidden changes and view events reach no one
     * until new listeners are set.
     */
    fun clearListener(){
        hiddenChangedListener = null
        onInternalViewEventListener = null
        viewBitmapCallback = null
    }

    fun getOnHiddenChangedListener(): HiddenChangedListener? {
        return hiddenChangedListener
    }

    fun setOnHiddenChangedListener(hiddenChange: HiddenChangedListener?) {
        this.hiddenChangedListener = hiddenChange
    }

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Returns a fresh config with no listeners, so no callbacks carry over to the copy.
     */
    fun cloneExt(): ElementConfig {
        return ElementConfig()
    }

    /**
     * Does nothing when no hidden listener is set.
     */
    fun triggerElementHidden(element: BaseElement, isHidden: Boolean) {
        hiddenChangedListener?.onHiddenChanged(element, isHidden)
    }

    interface HiddenChangedListener {
        fun onHiddenChanged(element: BaseElement, hidden: Boolean)
    }

}
