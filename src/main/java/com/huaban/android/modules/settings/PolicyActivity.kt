/*
 * Hosts the privacy policy in the app only once a stored confirmation flag is true. start reads
 * that flag with false as the default, so while nothing is stored it takes the external branch.
 * The same key also gates UserAgreementActivity.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.huaban.android.R
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.vendors.PreferenceUtil

class PolicyActivity : BaseFragmentActivity() {

    companion object PolicyStarter {
        fun start(context: Context) {
            // Until the privacy policy is confirmed, show it in the browser instead
            if (!PreferenceUtil(context).getBoolean(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, false)) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/pages/privacy-policy")))
            } else {
                // Within start, only this branch creates the activity, which then shows a new
                // PolicyFragment under a toolbar titled from a string resource.
                context.startActivity(Intent(context, PolicyActivity::class.java))
            }
        }
    }

    override fun generateFragment(): Fragment {
        return PolicyFragment.newInstance()
    }

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
        val title = getString(R.string.privacy_policy)
        mFragmentActivityRoot.insertToolbar(this, title)
    }
}
