/*
 * Hosts the about screen: start opens this activity with an explicit intent, and the two overrides
 * give the base activity a new about fragment to show and a toolbar titled from a string resource.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.huaban.android.R
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.extensions.insertToolbar

class AboutActivity : BaseFragmentActivity() {
    companion object AboutStarter {
        /**
         * The intent carries no extras, so any Context can open the screen.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }


    override fun generateFragment(): Fragment {
        return AboutFragment.newInstance()
    }

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
        val title = getString(R.string.settings_about)
        mFragmentActivityRoot.insertToolbar(this, title)
    }
}
