package com.ixsatix.module.ttxs.imageedit.view.tab

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixsatix.module.ttxs.imageedit.view.property.PropertyTabView
import java.io.Serializable

/**
 * One tab of the editor's function bar and of the property bars: its type (a MarkTabType or a
 * function id), icon and label, drawn by TextImageButtonItemAdapter. The label and the enabled
 * and highlighted states change with the element the bar shows.
 */
class MarkTabItem(
    override val type: Int,
    @DrawableRes var label: Int,
    @StringRes var text: Int
) : PropertyTabView.PropertyTabViewItem, Serializable {
    var isEnabled: Boolean = true
    var isHighlighted: Boolean = false
    var isActive: Boolean = false
    var isAnimated: Boolean = false
    var imageUrl: String? = null
    var showRetDot: Boolean = false
    var isVip: Boolean = false
    var isFree: Boolean = false
    var templateId: Int = -1
    var state: Int = 0

    /** The tab's corner badge: the VIP mark. */
    fun setShowBadge(show: Boolean) {
        isVip = show
    }

    /** The tab's corner tip: the free mark. */
    fun setShowTip(show: Boolean) {
        isFree = show
    }
}
