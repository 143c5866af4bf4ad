// Generated view accessors of layout fragment_collection_sorting, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_collection_sorting

import com.huaban.android.R

val androidx.fragment.app.Fragment.mCollectionSortingRootView: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mCollectionSortingRootView)!!
val androidx.fragment.app.Fragment.mCollectionSortList: com.malinskiy.superrecyclerview.SuperRecyclerView get() = requireView().findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mCollectionSortList)!!
