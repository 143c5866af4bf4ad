// Generated view accessors of layout fragment_collection, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_collection

import com.huaban.android.R

/**
 * Like the other accessors, this throws IllegalStateException outside the fragment's view lifetime
 * and NullPointerException when the id is missing from that view.
 */
val androidx.fragment.app.Fragment.mCollectionToolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.mCollectionToolbar)!!
val androidx.fragment.app.Fragment.mCollectionTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mCollectionTitle)!!
val androidx.fragment.app.Fragment.mCollectionBoardCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mCollectionBoardCount)!!
/**
 * mCollectionEdit and mCollectionManage are both typed as TextView, and each read repeats the
 * lookup instead of reusing an earlier result.
 */
val androidx.fragment.app.Fragment.mCollectionEdit: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mCollectionEdit)!!
val androidx.fragment.app.Fragment.mCollectionManage: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mCollectionManage)!!
/**
 * If the layout gives this id to a view that is not a FrameLayout, the read throws
 * ClassCastException.
 */
val androidx.fragment.app.Fragment.mCollectionBoardsList: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.mCollectionBoardsList)!!
