/*
 * Shows a bottom sheet listing four search result types (pins, boards, users, my pins) with their
 * counts, taking the current index and counts from the arguments built by newInstance. Once the
 * view exists, onViewCreated fills each row's label with its count. Only when the parent fragment
 * is a SearchResultFragment does it make each row log an analytics event, pass its index to the
 * parent and dismiss, and then highlight the current row. The three lazy view lists share one
 * index order with the INDEX_ constants, so position 0 is pins and position 3 is my pins. Every
 * detach posts a DetachEvent on the default EventBus.
 */
package com.huaban.android.modules.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.flipboard.bottomsheet.commons.BottomSheetFragment
import com.huaban.android.R
import com.huaban.android.events.DetachEvent
import com.huaban.android.vendors.UmengEvent
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor

class SearchTypeFragment : BottomSheetFragment() {

    companion object {
        /**
         * Row positions used by the view lists and the click handler; the list order below must
         * match these values.
         */
        val INDEX_PIN = 0
        val INDEX_BOARD = 1
        val INDEX_USER = 2
        val INDEX_MY_PINE = 3

        private val KEY_CURRENT_INDEX = "key_current_index"
        private val KEY_PIN_COUNT = "key_pin_count"
        private val KEY_BOARD_COUNT = "key_board_count"
        private val KEY_USER_COUNT = "key_user_count"
        private val KEY_MY_PIN_COUNT = "key_my_pin_count"

        /**
         * Packs every value the lazy fields read later; fragment arguments are restored when
         * Android re-creates the fragment, so the values also reach a re-created instance.
         */
        fun newInstance(
            currentIndex: Int,
            pinCount: Int,
            boardCount: Int,
            userCount: Int,
            myPinCount: Int
        ): SearchTypeFragment {
            return SearchTypeFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_CURRENT_INDEX, currentIndex)
                    putInt(KEY_PIN_COUNT, pinCount)
                    putInt(KEY_BOARD_COUNT, boardCount)
                    putInt(KEY_USER_COUNT, userCount)
                    putInt(KEY_MY_PIN_COUNT, myPinCount)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_result_type, container, false)
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a fragment without arguments treats pins as
     * current; a value outside 0..3 leaves no row highlighted.
     */
    val mCurrentIndex by lazy { requireArguments().getInt(KEY_CURRENT_INDEX) }
    val mPinCount by lazy { requireArguments().getInt(KEY_PIN_COUNT) }
    val mBoardCount by lazy { requireArguments().getInt(KEY_BOARD_COUNT) }
    val mUserCount by lazy { requireArguments().getInt(KEY_USER_COUNT) }
    val mMyPinCount by lazy { requireArguments().getInt(KEY_MY_PIN_COUNT) }
    /**
     * Resolved on first access through getView()!!, so these lists must only be read after
     * onCreateView has returned a view; the lazy keeps the views it found first.
     */
    val mTextViewList by lazy {
        listOf<TextView>(
            getView()!!.findViewById(R.id.mSearchTypePinsText),
            getView()!!.findViewById(R.id.mSearchTypeBoardsText),
            getView()!!.findViewById(R.id.mSearchTypeUsersText),
            getView()!!.findViewById(R.id.mSearchTypeMyPinsText)
        )
    }

    val mSelectedImgList by lazy {
        listOf<ImageView>(
            getView()!!.findViewById(R.id.mSearchTypePinsImg),
            getView()!!.findViewById(R.id.mSearchTypeBoardsImg),
            getView()!!.findViewById(R.id.mSearchTypeUsersImg),
            getView()!!.findViewById(R.id.mSearchTypeMyPinsImg)
        )
    }

    val mTypeLineList by lazy {
        listOf<LinearLayout>(
            getView()!!.findViewById(R.id.mSearchTypePins),
            getView()!!.findViewById(R.id.mSearchTypeBoards),
            getView()!!.findViewById(R.id.mSearchTypeUsers),
            getView()!!.findViewById(R.id.mSearchTypeMyPins)
        )
    }

    /**
     * Gives the current row's label the selected color and shows only its image; other labels get
     * the default color, and their images are GONE so they take no space.
     */
    private fun refreshSelectedState() {

        val mSelectTextColor = ContextCompat.getColor(requireContext(), R.color.g_40)
        val mDefaultTextColor = ContextCompat.getColor(requireContext(), R.color.gc_0)

        mTextViewList.forEachIndexed { index, view ->
            if (index == mCurrentIndex) {
                view.textColor = mSelectTextColor
            } else {
                view.textColor = mDefaultTextColor
            }
        }

        mSelectedImgList.forEachIndexed { index, view ->
            if (index == mCurrentIndex) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Posted on every detach, whether or not a row was tapped.
     */
    override fun onDetach() {
        EventBus.getDefault().post(DetachEvent(true))
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each label is formatted from its string resource with the matching count, e.g. a
        // pinCount of 12 is put into the pins template.
        getView()!!.findViewById<TextView>(R.id.mSearchTypePinsText).text = getString(R.string.search_type_pins, mPinCount)
        getView()!!.findViewById<TextView>(R.id.mSearchTypeBoardsText).text = getString(R.string.search_type_board, mBoardCount)
        getView()!!.findViewById<TextView>(R.id.mSearchTypeUsersText).text = getString(R.string.search_type_users, mUserCount)
        getView()!!.findViewById<TextView>(R.id.mSearchTypeMyPinsText).text = getString(R.string.search_type_my_pins, mMyPinCount)

        // Switching the type only works when hosted by a SearchResultFragment
        when (parentFragment) {
            is SearchResultFragment -> {
            }
            else -> return
        }

        // The index comes from the list position, so tapping the third row sends 2 (INDEX_USER) to
        // the parent.
        mTypeLineList.forEachIndexed { index, linearLayout ->
            linearLayout.setOnClickListener {

                // The analytics event for the tapped type is logged before the parent is told to
                // switch.
                when (index) {
                    0 -> {
                        MobclickAgent.onEvent(context, UmengEvent.SEARCH_FILTER_PINS)
                    }
                    1 -> {
                        MobclickAgent.onEvent(context, UmengEvent.SEARCH_FILTER_BOARD)
                    }
                    2 -> {
                        MobclickAgent.onEvent(context, UmengEvent.SEARCH_FILTER_USERS)
                    }
                    3 -> {
                        MobclickAgent.onEvent(context, UmengEvent.SEARCH_FILTER_MINE)
                    }
                }

                (parentFragment as SearchResultFragment).setCurrentIndex(index)
                // Runs after setCurrentIndex, so the parent already holds the new index when the
                // sheet closes.
                dismiss()
            }
        }

        // Reached only with a SearchResultFragment parent; after the early return, labels and
        // images stay as the layout defines them.
        refreshSelectedState()
    }
}
