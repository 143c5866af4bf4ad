/*
 * Binds one explore entry in a list: it shows the cover image or a placeholder plus the name, and
 * for two of the item types gives the name a background with rounded bottom corners, tinted from
 * the entry's hex theme colour. bindEvent has to be called separately to make the row clickable; a
 * click opens ExploreFragment for the entry's urlname. When the hosting fragment is a
 * CategoryPinsFragment or FollowedFragment, the parent fragment starts it instead.
 */
package com.huaban.android.modules.base.explore

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBExplore
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.extensions.smallUrl
import com.huaban.android.modules.base.explore.ExploreAdapter.Companion.ExploreItemType.TYPE_HORIZONTAL_MASK
import com.huaban.android.modules.base.explore.ExploreAdapter.Companion.ExploreItemType.TYPE_VERTICAL
import com.huaban.android.modules.category.detail.CategoryPinsFragment
import com.huaban.android.modules.explore.ExploreFragment
import com.huaban.android.modules.users.followed.FollowedFragment
import com.huaban.android.vendors.loadPlaceHolderImage
import com.huaban.android.vendors.loadUrl
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.find

class ExploreViewHolder(itemView: View, val exploreItemType: ExploreAdapter.Companion.ExploreItemType) : RecyclerView.ViewHolder(itemView) {
    /**
     * The non-null cast requires those two fragment types to sit inside a SupportFragment parent;
     * a null or other parent throws.
     */
    private fun onExploreClicked(fragment: SupportFragment, explore: HBExplore, view: View) {
        // 向上找到一个非pins
        val realFragment = if (fragment is CategoryPinsFragment || fragment is FollowedFragment) {
            fragment.parentFragment as SupportFragment
        } else {
            fragment
        }
        ExploreFragment.start(explore.urlname, realFragment)
    }

    /**
     * Expects theme to begin with six hex digits RRGGBB and no prefix; shorter strings or non-hex
     * digits throw. Example: "FF8040" gives 191, 96, 48 with alpha from
     * R.integer.explore_title_bg_alpha.
     */
    private fun parseThemeColor(context: Context, theme: String): Int {
        val r = parseHexChannel(theme.substring(0, 2))
        val g = parseHexChannel(theme.substring(2, 4))
        val b = parseHexChannel(theme.substring(4, 6))

        return Color.argb(context.resources.getInteger(R.integer.explore_title_bg_alpha), r, g, b)
    }

    private fun parseHexChannel(hex: String): Int {
        // Scales each channel to 75 percent and truncates, darkening the colour: 255 becomes 191.
        return (Integer.parseInt(hex, 16) * 0.75).toInt()
    }


    /**
     * The listener captures this fragment and entry; binding again replaces it.
     */
    fun bindEvent(fragment: SupportFragment, explore: HBExplore) {
        itemView.setOnClickListener {
            onExploreClicked(fragment, explore, it)
        }
    }

    fun loadBoardContent(explore: HBExplore, context: Context) {

        itemView.find<SimpleDraweeView>(R.id.mExploreCover).also { simpleDraweeView ->
            if (explore.cover == null) {
                simpleDraweeView.loadPlaceHolderImage()
            } else {
                val uri = explore.cover.smallUrl()
                simpleDraweeView.loadUrl(uri, explore.cover.smallResizeOptions())
            }
        }

        itemView.find<TextView>(R.id.mExploreName).also {
            it.text = explore.name
        }

        // 设置圆角
        val b = context.dip(4).toFloat()
        // RoundRectShape takes x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the bottom two corners are rounded, by 4dp.
        val radius = floatArrayOf(0f, 0f, 0f, 0f, b, b, b, b)
        // Other item types keep the background from their layout.
        if (exploreItemType == TYPE_HORIZONTAL_MASK || exploreItemType == TYPE_VERTICAL) {
            val r = ShapeDrawable(RoundRectShape(radius, null, null))

            // A null or empty theme falls back to the default explore colour instead of being
            // parsed.
            if (explore.theme.isNullOrEmpty()) {
                r.paint.color = ContextCompat.getColor(context, R.color.explore_default_bg)
            } else {
                r.paint.color = parseThemeColor(context, explore.theme)
            }

            itemView.find<View>(R.id.mExploreName).also {
                it.backgroundDrawable = r
            }
        }
    }

}
