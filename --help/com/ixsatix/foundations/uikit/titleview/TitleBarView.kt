package com.ixsatix.foundations.uikit.titleview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixsatix.foundations.framework.R

/**
 * Title bar with a back icon on the left, the title in the middle, an optional right icon and a
 * divider line at the bottom; its children come from the layout that holds it.
 */
class TitleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val leftIconView: ImageView?
        get() = findViewById(R.id.toolbar_custom_left_icon)

    val titleView: TextView?
        get() = findViewById(R.id.titleBarTitle)

    val customRightIconView: View?
        get() = findViewById(R.id.toolbar_custom_right_icon)

    fun setTitleVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDividerVisible(visible: Boolean) {
        findViewById<View>(R.id.view_line)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLeftIconOnClickListener(listener: OnClickListener) {
        leftIconView?.setOnClickListener(listener)
    }

    fun setTitleText(title: String) {
        titleView?.text = title
    }
}
