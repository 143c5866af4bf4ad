/*
 * Hosts the phone-binding screen: start opens this activity with an explicit intent, and the
 * overrides supply a new BindPhoneRequestFragment and its toolbar.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.huaban.android.R
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.extensions.insertToolbar

class BindPhoneRequestActivity : BaseFragmentActivity() {
    companion object BindPhoneRequestStarter {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindPhoneRequestActivity::class.java))
        }
    }


    override fun generateFragment(): Fragment {
        return BindPhoneRequestFragment.newInstance()
    }

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
        // Unlike the sibling screens, the title is a literal string rather than a resource, and
        // the close drawable is passed as insertToolbar's no_back argument.
        mFragmentActivityRoot.insertToolbar(this, "绑定手机号", no_back = R.drawable.ic_close)
    }
}
