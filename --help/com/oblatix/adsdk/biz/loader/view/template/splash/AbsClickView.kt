package com.oblatix.adsdk.biz.loader.view.template.splash

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.util.Utils

/**
 * Each subclass layout must hold a TextView with id content_tv, or construction throws on the
 * cast.
 */
abstract class AbsClickView(context: Context, layoutId: Int, fullScreen: Boolean) {

    var context: Context = context
    var fullScreen = fullScreen

    var contentView: ViewGroup =  LayoutInflater.from(context).inflate(layoutId, null) as ViewGroup
    var contentTv = contentView.findViewById<View>(R.id.content_tv) as TextView
    get() {
        return field
    }

    init {
        contentView.layoutParams
    }

    abstract fun init()

    open fun getLayoutParams(): ViewGroup.MarginLayoutParams {
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The bottom margin is 80dp in full screen and 50dp otherwise, converted to pixels for
        // this context.
        params.bottomMargin = Utils.dip2px(context, if (fullScreen) 80f else 50f)
        return params
    }

    open fun onFeedback() {

    }

    open fun setContent(content: String) {
        contentTv.text = content
    }

    open fun release() {

    }
}
