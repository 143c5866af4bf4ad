// Generated view accessors of layout fragment_collection_manager, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_collection_manager

import com.huaban.android.R

/**
 * Because of requireView(), these can only be read between the view's creation and its
 * destruction; outside that span the read throws IllegalStateException, and a missing id throws
 * NullPointerException at the !!.
 */
val androidx.fragment.app.Fragment.mCollectionManageRootView: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mCollectionManageRootView)!!
val androidx.fragment.app.Fragment.mCollectionManageCheckboxText: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mCollectionManageCheckboxText)!!
/**
 * This is a plain androidx RecyclerView, not a SuperRecyclerView like the lists in other layouts,
 * so only RecyclerView's own API applies to it.
 */
val androidx.fragment.app.Fragment.mCollectionManageList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mCollectionManageList)!!
/**
 * mCollectionManageMove and mCollectionManageRemove are FrameLayouts, each with a separate
 * TextView at its Text id, and each of these four properties does its own lookup on every read.
 */
val androidx.fragment.app.Fragment.mCollectionManageMove: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.mCollectionManageMove)!!
val androidx.fragment.app.Fragment.mCollectionManageMoveText: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mCollectionManageMoveText)!!
val androidx.fragment.app.Fragment.mCollectionManageRemove: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.mCollectionManageRemove)!!
val androidx.fragment.app.Fragment.mCollectionManageRemoveText: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mCollectionManageRemoveText)!!
