/*
 * Hosts pin editing: a caller passes an HBPin, which Gson serializes to JSON under one intent
 * extra. When the base activity asks for its fragment, the activity hands that JSON string to
 * PinEditingFragment.
 */
package com.huaban.android.modules.pin.edit

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.common.Models.HBPin
import org.jetbrains.anko.intentFor

class PinEditActivity : BaseFragmentActivity() {

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
    }

    override fun generateFragment(): Fragment {
        val pinJson = intent.getStringExtra(KEY_PIN)
        // A missing extra is passed on as an empty string, and the fragment parses it only when it
        // first reads the pin.
        return PinEditingFragment.newInstance(pinJson ?: "")
    }

    companion object {
        private const val KEY_PIN = "key_pin"
        fun start(context: Context?, pin: HBPin) {
            val intent = Intent(context, PinEditActivity::class.java)
            intent.putExtra(KEY_PIN, Gson().toJson(pin))
            context?.startActivity(intent)
        }

        /**
         * Unlike start, the result comes back to the given fragment under requestCode; a deletion
         * puts a DELETE flag on that result.
         */
        fun startForResult(fragment: Fragment, pin: HBPin, requestCode: Int) {
            fragment.startActivityForResult(
                    fragment.requireActivity().intentFor<PinEditActivity>(
                            KEY_PIN to Gson().toJson(pin)
                    ), requestCode
            )
        }
    }
}
