// Generated view accessors of layout fragment_search_board, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_search_board

import com.huaban.android.R

/**
 * As with the other accessors, requireView() throws outside the view's lifetime, and the !! throws
 * when the id is missing.
 */
val androidx.fragment.app.Fragment.mBoardSearchEt: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.mBoardSearchEt)!!
val androidx.fragment.app.Fragment.tv_cancel: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_cancel)!!
/**
 * mSearchBoardList is a plain RecyclerView while mRepinBoardList is a SuperRecyclerView, so the
 * two expose different APIs.
 */
val androidx.fragment.app.Fragment.mSearchBoardList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mSearchBoardList)!!
val androidx.fragment.app.Fragment.rl_board: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.rl_board)!!
val androidx.fragment.app.Fragment.mRepinBoardList: com.malinskiy.superrecyclerview.SuperRecyclerView get() = requireView().findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mRepinBoardList)!!
/**
 * WaveSideBar comes from a third-party library; like every property here, the lookup runs on each
 * read and throws ClassCastException if the id belongs to another widget type.
 */
val androidx.fragment.app.Fragment.side_bar: com.gjiazhe.wavesidebar.WaveSideBar get() = requireView().findViewById<com.gjiazhe.wavesidebar.WaveSideBar>(R.id.side_bar)!!
