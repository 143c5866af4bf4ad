// Generated view accessors of layout fragment_followed, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_followed

import com.huaban.android.R

/**
 * The views here form three groups with the same shape, Board, Explore and User, each made of a
 * LinearLayout, a count TextView and a SuperRecyclerView; any read throws IllegalStateException
 * outside the view's lifetime and NullPointerException if the id is missing.
 */
val androidx.fragment.app.Fragment.mFollowedBoard: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mFollowedBoard)!!
val androidx.fragment.app.Fragment.mFollowedBoardCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mFollowedBoardCount)!!
/**
 * SuperRecyclerView comes from a third-party library; the lookup runs again on every read, so code
 * that sets up an adapter and listeners on it can keep one result.
 */
val androidx.fragment.app.Fragment.mFollowedBoardList: com.malinskiy.superrecyclerview.SuperRecyclerView get() = requireView().findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mFollowedBoardList)!!
val androidx.fragment.app.Fragment.mFollowedExplore: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mFollowedExplore)!!
val androidx.fragment.app.Fragment.mFollowedExploreCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mFollowedExploreCount)!!
val androidx.fragment.app.Fragment.mFollowedExploreList: com.malinskiy.superrecyclerview.SuperRecyclerView get() = requireView().findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mFollowedExploreList)!!
val androidx.fragment.app.Fragment.mFollowedUser: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.mFollowedUser)!!
/**
 * The count views are TextViews, so a number must be turned into text before setText, because
 * passing an Int selects the overload that takes a resource id.
 */
val androidx.fragment.app.Fragment.mFollowedUserCount: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.mFollowedUserCount)!!
val androidx.fragment.app.Fragment.mFollowedUserList: com.malinskiy.superrecyclerview.SuperRecyclerView get() = requireView().findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mFollowedUserList)!!
