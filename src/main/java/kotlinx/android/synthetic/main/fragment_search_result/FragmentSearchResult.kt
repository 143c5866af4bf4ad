// Generated view accessors of layout fragment_search_result, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_search_result

import com.huaban.android.R

val androidx.fragment.app.Fragment.mSearchBack: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.mSearchBack)!!
val androidx.fragment.app.Fragment.mSearchResultTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mSearchResultTitle)!!
val androidx.fragment.app.Fragment.mSearchClear: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.mSearchClear)!!
val androidx.fragment.app.Fragment.mSearchTabs: com.google.android.material.tabs.TabLayout get() = requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.mSearchTabs)!!
val androidx.fragment.app.Fragment.mSearchResultVP: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.mSearchResultVP)!!
