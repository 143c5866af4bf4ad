package com.huaban.android.ui

import app.activity.TopActivityManager
import android.content.Intent
import android.os.Bundle
import com.ixsatix.foundations.framework.activity.IxsatixActivity

/**
 * 关闭除自身以外的所有页面，重新打开主页面后关闭自己
 */
class RestoreMainActivity : IxsatixActivity() {

    /**
     * 0 means this screen inflates no layout; it only redirects and closes.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {

    }

    override fun initStatusBar() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every tracked activity except this one is finished, leaving a fresh MainActivity as the
        // only screen.
        TopActivityManager.getActivities().forEach {
            if (it != this) {
                it.finish()
            }
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

}
