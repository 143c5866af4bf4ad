/*
 * Filters the search list as the user types: each change stores the trimmed query on the adapter.
 * A non-empty query refreshes the adapter and shows the search list in place of the grouped board
 * panel, while an empty query brings the panel back.
 */
package com.huaban.android.modules.board.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.fragment_search_board.*

class SearchBoardTextWatcher(private val adapter: SearchBoardAdapter, private val fragment: SearchBoardListFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val searchText = s.toString().trim()
        adapter.searchWord = searchText
        // Input made only of whitespace trims to empty and counts as no query; the adapter is not
        // refreshed in that branch.
        if (!TextUtils.isEmpty(searchText)) {
            adapter.notifyDataSetChanged()
            fragment.mSearchBoardList.visibility = View.VISIBLE
            fragment.rl_board.visibility = View.GONE
        } else {
            fragment.mSearchBoardList.visibility = View.GONE
            fragment.rl_board.visibility = View.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
