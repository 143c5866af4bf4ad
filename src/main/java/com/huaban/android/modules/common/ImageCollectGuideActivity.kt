/*
 * Shows a static guide screen from its own layout, with a toolbar titled "网址采集教程" and a back icon
 * inserted into the root LinearLayout.
 */
package com.huaban.android.modules.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.extensions.insertToolbar

class ImageCollectGuideActivity : BaseActivity() {
    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, ImageCollectGuideActivity::class.java)
            // The safe call skips startActivity when context is null.
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_image_collect_guide)

        val mRootView = findViewById<LinearLayout>(R.id.mRootView)
        mRootView.insertToolbar(this, "网址采集教程", null,
                R.drawable.ic_back)
    }
}
