/*
 * Hosts the settings screen: start opens this activity with an explicit intent, and the base
 * activity receives a new SettingsFragment, which holds every settings entry, plus a toolbar
 * titled from a string resource.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.huaban.android.R
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.extensions.insertToolbar

class SettingsActivity : BaseFragmentActivity() {
    companion object SettingsStarter {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }


    override fun generateFragment(): Fragment {
        return SettingsFragment.newInstance()
    }

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
        val title = getString(R.string.settings_toolbar_title)
        mFragmentActivityRoot.insertToolbar(this, title)
    }
}
