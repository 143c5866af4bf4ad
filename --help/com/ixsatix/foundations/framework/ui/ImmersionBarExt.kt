package com.ixsatix.foundations.framework.ui

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.gyf.immersionbar.ImmersionBar

fun ImmersionBar.initSystemBar() {
    val nightMode = AppCompatDelegate.getDefaultNightMode()
    // Dark only for MODE_NIGHT_YES, or for the follow-system and auto modes when the application
    // configuration is in night mode; every other mode counts as light.
    val isDarkMode = nightMode == AppCompatDelegate.MODE_NIGHT_YES ||
            (nightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM || nightMode == AppCompatDelegate.MODE_NIGHT_AUTO_TIME ||
                    nightMode == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) &&
            when (IxsatixApplication.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                // It's a night theme
                Configuration.UI_MODE_NIGHT_YES -> true
                else -> false
            }
    // 手势模式透明导航栏
    if (ImmersionBar.isGesture(IxsatixApplication.getContext())) {
        // reset() clears earlier settings on this bar. With gesture navigation the navigation bar
        // is transparent, and status bar icons are dark on a light theme.
        reset().transparentStatusBar().statusBarDarkFont(!isDarkMode).transparentNavigationBar().init()
    } else {
        // With button navigation the bar is solid black or white to match the theme, with icons in
        // the contrasting color.
        reset()
            .transparentStatusBar()
            .statusBarDarkFont(!isDarkMode)
            .navigationBarColor(if (isDarkMode) android.R.color.black else android.R.color.white)
            .navigationBarDarkIcon(!isDarkMode)
            .init()
    }
}
