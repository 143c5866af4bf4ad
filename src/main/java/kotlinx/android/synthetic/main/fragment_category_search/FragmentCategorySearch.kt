// Generated view accessors of layout fragment_category_search, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_category_search

import com.huaban.android.R

val androidx.fragment.app.Fragment.mCategorySearchTabs: com.malinskiy.superrecyclerview.SuperRecyclerView get() = requireView().findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mCategorySearchTabs)!!
val androidx.fragment.app.Fragment.mCategorySearchContainer: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.mCategorySearchContainer)!!
