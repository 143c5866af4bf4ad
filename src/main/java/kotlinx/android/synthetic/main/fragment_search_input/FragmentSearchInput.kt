// Generated view accessors of layout fragment_search_input, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_search_input

import com.huaban.android.R

val androidx.fragment.app.Fragment.mSearchBack: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.mSearchBack)!!
val androidx.fragment.app.Fragment.mSearchInput: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.mSearchInput)!!
val androidx.fragment.app.Fragment.mSearchClear: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.mSearchClear)!!
val androidx.fragment.app.Fragment.mSearchList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mSearchList)!!
