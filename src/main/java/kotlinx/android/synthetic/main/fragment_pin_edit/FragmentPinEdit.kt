// Generated view accessors of layout fragment_pin_edit, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_pin_edit

import com.huaban.android.R

val androidx.fragment.app.Fragment.mEditPinRoot: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mEditPinRoot)!!
val androidx.fragment.app.Fragment.mPinEditPinImg: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.mPinEditPinImg)!!
val androidx.fragment.app.Fragment.mPinEditingDescTV: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.mPinEditingDescTV)!!
val androidx.fragment.app.Fragment.mPinEditingTypeSpinner: android.widget.Spinner get() = requireView().findViewById<android.widget.Spinner>(R.id.mPinEditingTypeSpinner)!!
val androidx.fragment.app.Fragment.mPinEditingDelete: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mPinEditingDelete)!!
