/*
 * Shows a prompt with one button that opens BindPhoneActivity. The intent carries no extras, so
 * the activity runs its first-bind flow, with password entry, rather than the change flow.
 */
package com.huaban.android.modules.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.huaban.android.R
import com.huaban.android.base.BaseFragment

class BindPhoneRequestFragment : BaseFragment() {

    companion object {
        fun newInstance() = BindPhoneRequestFragment()
    }

    override fun getLayoutId() = R.layout.activity_bind_phone_request

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.mBindPhoneBtn).setOnClickListener {
            startActivity(Intent(context, BindPhoneActivity::class.java))
        }
    }

}
