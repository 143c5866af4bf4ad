package com.ixsatix.webcontainer.activity

import android.view.View

import androidx.cardview.widget.CardView

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.webcontainer.R
import com.ixsatix.webcontainer.shadow.WebContainerHalfPageConfig
import com.gyf.immersionbar.ImmersionBar

import app.util2.DimensionUtils

class WebContainerBottomSheetActivity : BaseWebContainerActivity() {

    override fun getLayoutId(): Int {
        return R.layout.bottom_web_container
    }

    override fun initView() {
        super.initView()
        applySheetStyle()
        // Tapping the space above the sheet closes it.
        findViewById<View>(R.id.space).setOnClickListener {
            finish()
        }
    }

    override fun configureImmersionBar(webUrl: String) {
        setUseDefaultStatusBar(false)
        // Gesture navigation gets a transparent navigation bar. Button navigation gets a white bar
        // with dark icons.
        if (ImmersionBar.isGesture(IxsatixApplication.getContext())) {
            immersionBar.reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .transparentNavigationBar()
                .init()
        } else {
            immersionBar.reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .init()
        }
    }

    /**
     * The exit animation is set after finish so the sheet slides back down.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_bottom_slide_out)
    }

    private fun applySheetStyle() {
        // A missing or wrong-type config leaves the layout's own radius, top space and dim amount.
        val config = intent.getSerializableExtra("half_page_config").let {
            if (it is WebContainerHalfPageConfig) {
                it
            } else {
                null
            }
        } ?: return
        // Config sizes are in dp and converted to px here. maskAlpha sets how strongly the window
        // behind is dimmed.
        findViewById<CardView>(R.id.cardView).radius = DimensionUtils.dpToPxFloat(config.cornerRadius)
        findViewById<View>(R.id.space).layoutParams.height = DimensionUtils.dpToPxInt(config.paddingTop)
        window.setDimAmount(config.maskAlpha)
    }

}
