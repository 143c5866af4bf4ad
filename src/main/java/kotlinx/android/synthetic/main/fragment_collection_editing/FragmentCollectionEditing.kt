// Generated view accessors of layout fragment_collection_editing, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_collection_editing

import com.huaban.android.R

val androidx.fragment.app.Fragment.mCollectionEditingRootView: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mCollectionEditingRootView)!!
val androidx.fragment.app.Fragment.mCollectionEditingTitleTV: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.mCollectionEditingTitleTV)!!
val androidx.fragment.app.Fragment.mCollectionEditingTitleTip: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mCollectionEditingTitleTip)!!
val androidx.fragment.app.Fragment.mCollectionEditingLine: android.view.View get() = requireView().findViewById<android.view.View>(R.id.mCollectionEditingLine)!!
val androidx.fragment.app.Fragment.mCollectionEditingDelete: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mCollectionEditingDelete)!!
