/*
 * Hosts FeedbackFragment under a toolbar titled with the settings_feedback string, and is launched
 * through start with a plain Intent. The single lazily created fragment instance is returned to
 * the base activity and also receives every activity result the activity gets.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.huaban.android.R
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.extensions.insertToolbar

class FeedbackActivity : BaseFragmentActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, FeedbackActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Lazy creation means generateFragment and onActivityResult use one and the same instance.
     */
    private val feedbackFragment: FeedbackFragment by lazy { FeedbackFragment.newInstance() }

    override fun generateFragment(): Fragment {
        return feedbackFragment
    }

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
        insertToolbar(mFragmentActivityRoot, this, getString(R.string.settings_feedback))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed on to the fragment after the base handling, with unchanged codes
        // and data.
        feedbackFragment.onActivityResult(requestCode, resultCode, data)
    }

}
