// Generated view accessors of layout fragment_explore, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_explore

import com.huaban.android.R

/**
 * Reading this before onCreateView has returned a view, or after onDestroyView, throws
 * IllegalStateException from requireView(); an id missing from the view throws
 * NullPointerException at the !!.
 */
val androidx.fragment.app.Fragment.mExploreAppBarLayout: com.google.android.material.appbar.AppBarLayout get() = requireView().findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.mExploreAppBarLayout)!!
val androidx.fragment.app.Fragment.mExploreToolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.mExploreToolbar)!!
val androidx.fragment.app.Fragment.mExploreTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mExploreTitle)!!
val androidx.fragment.app.Fragment.mExploreDesc: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mExploreDesc)!!
val androidx.fragment.app.Fragment.mExploreCountLayout: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mExploreCountLayout)!!
/**
 * The property name and the R.id field share the spelling mExplpreCount, so renaming the layout id
 * also means renaming this property and every place that reads it.
 */
val androidx.fragment.app.Fragment.mExplpreCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mExplpreCount)!!
val androidx.fragment.app.Fragment.mExploreCountTail: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mExploreCountTail)!!
/**
 * Each read walks the view tree again, so code that fills mExploreFollowingUsers in a loop can
 * read it once into a local.
 */
val androidx.fragment.app.Fragment.mExploreFollowingUsersLayout: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mExploreFollowingUsersLayout)!!
val androidx.fragment.app.Fragment.mExploreFollowingUsers: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mExploreFollowingUsers)!!
/**
 * If the layout gives this id to something other than an ImageView, the read throws
 * ClassCastException.
 */
val androidx.fragment.app.Fragment.mExploreFollowImg: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.mExploreFollowImg)!!
