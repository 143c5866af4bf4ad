// Generated view accessors of layout fragment_viode_detail_list, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_viode_detail_list

import com.huaban.android.R

val androidx.fragment.app.Fragment.videoDetailList: com.malinskiy.superrecyclerview.SuperRecyclerView get() = requireView().findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.videoDetailList)!!
