// Generated view accessors of layout fragment_pin_detail, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_pin_detail

import com.huaban.android.R

val androidx.fragment.app.Fragment.mPinDetailListVP: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mPinDetailListVP)!!
