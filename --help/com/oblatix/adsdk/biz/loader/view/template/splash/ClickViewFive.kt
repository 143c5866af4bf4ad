package com.oblatix.adsdk.biz.loader.view.template.splash

import android.app.Activity
import android.content.Context

import com.oblatix.adsdk.R

class ClickViewFive ( context: Context,fullScreen : Boolean): AbsClickView(context, R.layout.click_view_five,fullScreen) {

    override fun init() {
        // This layout needs no animation setup, so init only checks for a destroyed Activity.
        if (context != null && context is Activity && (context as Activity).isDestroyed) {
            return
        }
    }
}
