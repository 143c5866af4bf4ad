/*
 * Hosts the blocked-users list: start opens this activity with an explicit intent, and the two
 * overrides give the base activity a new BlockedUsersFragment and a toolbar titled from a string
 * resource.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.huaban.android.R
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.extensions.insertToolbar

class BlockedUsersActivity : BaseFragmentActivity() {
    companion object BlockedUsersStarter {
        fun start(context: Context) {
            context.startActivity(Intent(context, BlockedUsersActivity::class.java))
        }
    }


    /**
     * Each call builds a fresh fragment with no arguments attached.
     */
    override fun generateFragment(): Fragment {
        return BlockedUsersFragment.newInstance()
    }

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
        val title = getString(R.string.settings_dm_block)
        mFragmentActivityRoot.insertToolbar(this, title)
    }
}
