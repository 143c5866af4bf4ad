/*
 * Puts a set of child views, which come from the enclosing layout and are found by id, behind the
 * TitleBar interface. Callers can then set the title, icons, right text and listeners without
 * knowing the ids. Every accessor runs findViewById on each call and nothing is cached, so the
 * children must already be inflated before a setter runs. The nullable lookups (left icon, title,
 * divider, left sub icon) skip silently when the view is absent. The right icon and right text
 * views are returned as non-null types.
 */
package com.ixsatix.foundations.uikit.titleview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixsatix.foundations.framework.R
import titlebar.TitleBar

/**
 * Title bar with a back icon on the left, the title in the middle, an optional right icon and a
 * divider line at the bottom; its children come from the layout that holds it.
 */
class TitleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), TitleBar {

    val leftIconView: ImageView?
        get() = findViewById(R.id.toolbar_custom_left_icon)

    val titleView: TextView?
        get() = findViewById(R.id.titleBarTitle)

    override fun getCustomRightIconView(): ImageView = findViewById(R.id.toolbar_custom_right_icon)

    fun setTitleVisible(visible: Boolean) {
        // Hides or shows the whole bar, not just the title; GONE also frees its space.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRightIcon(resId: Int) {
        getCustomRightIconView().setImageResource(resId)
        getCustomRightIconView().visibility = View.VISIBLE
    }

    override fun setDividerVisible(visible: Boolean) {
        findViewById<View>(R.id.view_line)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setLeftIconOnClickListener(listener: OnClickListener) {
        leftIconView?.setOnClickListener(listener)
    }

    override fun setTitleText(title: String) {
        titleView?.text = title
    }

    /** The space above the bar's row (the status bar's height). */
    override fun setTitleBarHeight(height: Int) {
        // The given height becomes top padding, so the bar's own row is laid out below it; side
        // and bottom padding are kept.
        setPadding(paddingLeft, height, paddingRight, paddingBottom)
        // Switching to WRAP_CONTENT and reassigning layoutParams requests a new layout, so the bar
        // grows by the padding instead of a fixed height squeezing the row; without layoutParams
        // only the padding changes.
        layoutParams?.let {
            it.height = LayoutParams.WRAP_CONTENT
            layoutParams = it
        }
    }

    override fun setTitleBarVisible(visible: Boolean) {
        setTitleVisible(visible)
    }

    override fun setLeftSubIconOnClickListener(listener: OnClickListener) {
        findViewById<View>(R.id.toolbar_custom_left_sub_icon)?.setOnClickListener(listener)
    }

    override fun setCustomRightTextViewListener(listener: OnClickListener) {
        getCustomRightTextView().setOnClickListener(listener)
    }

    override fun setCustomRightIconViewListener(listener: OnClickListener) {
        getCustomRightIconView().setOnClickListener(listener)
    }

    override fun setDefaultLeftIcon(onClickListener: OnClickListener) {
        // Unlike setLeftIconOnClickListener, this also makes the icon visible, so it works when
        // the layout starts the icon hidden.
        leftIconView?.visibility = View.VISIBLE
        leftIconView?.setOnClickListener(onClickListener)
    }

    override fun setTitleTextSize(size: Float) {
        titleView?.textSize = size
    }

    override fun setRightText(text: String) {
        getCustomRightTextView().visibility = View.VISIBLE
        getCustomRightTextView().text = text
    }

    override fun setRightTextSize(size: Float) {
        getCustomRightTextView().textSize = size
    }

    override fun getCustomRightTextView(): StateRadiusButton = findViewById(R.id.toolbar_custom_right_text)
}
