/*
 * Activity base that shows one fragment: onCreate sets a shared layout, adds the subclass's
 * generateFragment result to its container, then hands the root LinearLayout to initToolbar for
 * subclass setup.
 */
package com.huaban.android.base

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.huaban.android.R

abstract class BaseFragmentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_fragment)
        supportFragmentManager.beginTransaction()
                .add(R.id.mFragmentContainer, generateFragment())
                .commit()
        initToolbar(findViewById<LinearLayout>(R.id.mFragmentActivityRoot)!!)
    }

    abstract fun initToolbar(mFragmentActivityRoot: LinearLayout)
    abstract fun generateFragment(): Fragment
}
