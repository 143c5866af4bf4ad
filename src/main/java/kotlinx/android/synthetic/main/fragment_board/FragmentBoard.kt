// Generated view accessors of layout fragment_board, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_board

import com.huaban.android.R

/**
 * Each accessor here calls requireView(), so reading it before the fragment's view is created or
 * after it is destroyed throws IllegalStateException; the !! then throws NullPointerException when
 * that view has no view with this id.
 */
val androidx.fragment.app.Fragment.mBoardAppbarLayout: com.google.android.material.appbar.AppBarLayout get() = requireView().findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.mBoardAppbarLayout)!!
/**
 * No result is cached, so every read walks the view tree again; code that touches a view many
 * times can keep it in a local.
 */
val androidx.fragment.app.Fragment.mBoardToolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.mBoardToolbar)!!
/**
 * The declared type is checked where the value is used, so if the layout gives this id to a view
 * that is not a TextView, the read throws ClassCastException.
 */
val androidx.fragment.app.Fragment.mBoardToolbarTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mBoardToolbarTitle)!!
val androidx.fragment.app.Fragment.mBoardTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mBoardTitle)!!
val androidx.fragment.app.Fragment.mBoardDesc: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mBoardDesc)!!
val androidx.fragment.app.Fragment.mBoardUserLayout: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mBoardUserLayout)!!
val androidx.fragment.app.Fragment.mBoardUserContainer: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mBoardUserContainer)!!
/**
 * SimpleDraweeView is a Fresco widget; if the layout's widget class for this id changes, the type
 * here must change too.
 */
val androidx.fragment.app.Fragment.mBoardUserAvatar: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.mBoardUserAvatar)!!
val androidx.fragment.app.Fragment.mBoardUsername: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mBoardUsername)!!
val androidx.fragment.app.Fragment.mBoardPinCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mBoardPinCount)!!
val androidx.fragment.app.Fragment.mBoardFollowingCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mBoardFollowingCount)!!
val androidx.fragment.app.Fragment.mBoardEdit: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.mBoardEdit)!!
val androidx.fragment.app.Fragment.mBoardShare: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.mBoardShare)!!
val androidx.fragment.app.Fragment.mBoardFollow: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.mBoardFollow)!!
/**
 * findViewById returns the first view with this id in a depth-first search that starts at the
 * root, so a second view with the same id, for example from an included layout, is never returned.
 */
val androidx.fragment.app.Fragment.mBoardPinList: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.mBoardPinList)!!
