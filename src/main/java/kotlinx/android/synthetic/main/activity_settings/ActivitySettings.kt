// Generated view accessors of layout activity_settings, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_settings

import com.huaban.android.R

/**
 * Unlike the activity accessors, these extend Fragment and search requireView(), which throws
 * IllegalStateException while the fragment has no view (before onCreateView returns or after
 * onDestroyView). A missing id then fails at the !! with NullPointerException.
 */
val androidx.fragment.app.Fragment.tv_settings_profile: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_settings_profile)!!
val androidx.fragment.app.Fragment.tv_settings_account: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_settings_account)!!
val androidx.fragment.app.Fragment.tv_settings_dm_block: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_settings_dm_block)!!
/**
 * This is android.widget.Switch, so if the layout uses another switch class under push_switch, the
 * cast on this read throws ClassCastException.
 */
val androidx.fragment.app.Fragment.push_switch: android.widget.Switch get() = requireView().findViewById<android.widget.Switch>(R.id.push_switch)!!
val androidx.fragment.app.Fragment.s_special_set_switch: android.widget.Switch get() = requireView().findViewById<android.widget.Switch>(R.id.s_special_set_switch)!!
/**
 * layout_settings_cache and tv_settings_cache are looked up separately from the fragment's root,
 * so each id must be present in the view that requireView returns.
 */
val androidx.fragment.app.Fragment.layout_settings_cache: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.layout_settings_cache)!!
val androidx.fragment.app.Fragment.tv_settings_cache: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_settings_cache)!!
val androidx.fragment.app.Fragment.tv_settings_feedback: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_settings_feedback)!!
val androidx.fragment.app.Fragment.tv_policy: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_policy)!!
val androidx.fragment.app.Fragment.tv_agreement: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_agreement)!!
val androidx.fragment.app.Fragment.tv_settings_about: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_settings_about)!!
/**
 * Each of these reads searches the fragment's view tree again, so a handler that touches
 * tv_settings_logout several times repeats the lookup each time.
 */
val androidx.fragment.app.Fragment.tv_settings_logout: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_settings_logout)!!
