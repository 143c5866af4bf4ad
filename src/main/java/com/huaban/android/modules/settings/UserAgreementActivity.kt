/*
 * Shows the user agreement in the app only once the stored confirmation key that PolicyActivity
 * also reads is true. Until then, start hands the page to another app through a view intent. There
 * is no separate agreement flag.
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

class UserAgreementActivity : BaseFragmentActivity() {
    companion object UserAgreementStarter {
        fun start(context: Context) {
            // Until the privacy policy is confirmed, show the agreement in the browser instead
            if (!PreferenceUtil(context).getBoolean(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, false)) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/pages/user-policy")))
            } else {
                // Once the flag is true, the explicit intent opens this activity, which hosts a
                // new UserAgreementFragment under a toolbar titled from a string resource.
                context.startActivity(Intent(context, UserAgreementActivity::class.java))
            }
        }
    }


    override fun generateFragment(): Fragment {
        return UserAgreementFragment.newInstance()
    }

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
        val title = getString(R.string.user_agreement)
        mFragmentActivityRoot.insertToolbar(this, title)
    }
}
