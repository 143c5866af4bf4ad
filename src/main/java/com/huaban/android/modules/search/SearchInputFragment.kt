/*
 * Runs a search entry screen that keeps recent queries in a private SharedPreferences file, with
 * each query as a key and its last search time in milliseconds as the value. While the input is
 * empty it lists that history newest first. Once text is typed it shows server hint suggestions
 * from PinApi instead. Submitting through the keyboard's search action, tapping a suggestion or
 * arriving with a pre-filled keyword records the query and opens SearchResultFragment for a
 * result, whose returned keyword is written back into the input. The lazy fields call
 * requireArguments, so the fragment must be built through newInstance.
 */
package com.huaban.android.modules.search

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.events.DetachEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.vendors.UmengEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_search_input.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus

class SearchInputFragment : BaseFragment() {

    private val MAX_SEARCH_SIZE = 30
    private val SP_KEY_SEARCH_HISTORY = "sp_key_search_history"

    /**
     * The first callback deletes a history entry. The second puts the tapped text in the input,
     * moves the cursor to its end and starts a search tagged "manual_input". Being lazy,
     * requireContext runs only on first use, after the fragment is attached.
     */
    private val mAdapter by lazy { SearchSuggestionAdapter(requireContext(), { input ->
        deleteHistory(input)
    }, { tag ->
        mSearchInput.setText(tag)
        mSearchInput.setSelection(mSearchInput.text.length)
        gotoSearchResultFragment(tag, "manual_input")
    }) }

    /**
     * Passed on to the result screen and used by initHint to choose the hint text.
     */
    private val mSearchMine by lazy { requireArguments().getBoolean(EXTRA_SEARCH_MINE)}

    override fun getLayoutId(): Int = R.layout.fragment_search_input

    /**
     * Only an OK result from REQUEST_CODE_SEARCH with a non-null keyword restores the input.
     * Because initListeners has already run by then, setText also fires the TextWatcher, which
     * fetches hints for that keyword.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == SearchResultFragment.REQUEST_CODE_SEARCH) {
                val keyword = data.getCharSequence(SearchResultFragment.EXTRA_KEYWORD)
                if (keyword != null) {
                    mSearchInput.setText(keyword.toString())
                    mSearchInput.setSelection(mSearchInput.text.length)
                }
            }
        }
    }

    /**
     * showKeywordOrHistory runs before initListeners, so its setText does not reach the
     * TextWatcher. That is why it calls showHints or refreshHistories itself.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        MobclickAgent.onEvent(context, UmengEvent.SEARCH_RESULT)
        val preFillKeyword = requireArguments().getString(KEY_PRE_FILL_KEYWORD, "")

        mSearchList.adapter = mAdapter
        showKeywordOrHistory(preFillKeyword)
        initListeners()

        // A pre-filled keyword searches at once, tagged "hot_search", and is also saved to
        // history.
        if (preFillKeyword.isNotEmpty()) {
            gotoSearchResultFragment(preFillKeyword, "hot_search")
        }
    }

    companion object {

        private const val EXTRA_SEARCH_MINE = "extra_init_type"
        private const val KEY_PRE_FILL_KEYWORD = "key_pre_fill_key_word"

        fun newInstance(searchMine:Boolean, preFillKeyword: String?) = SearchInputFragment()
                .apply {
                    val bundle = Bundle()
                    bundle.putBoolean(EXTRA_SEARCH_MINE, searchMine)
                    // An empty or null keyword is not stored, and onLazyInitView then reads the
                    // default "".
                    if (!preFillKeyword.isNullOrEmpty()) {
                        bundle.putString(KEY_PRE_FILL_KEYWORD, preFillKeyword)
                    }
                    arguments = bundle
                }

        fun start(fragment: SupportFragment, searchMine:Boolean = false, preFillKeyword: String? = null) {
            fragment.start(newInstance(searchMine, preFillKeyword))
        }

    }

    /**
     * Does nothing when the fragment has no context, because getHistoryPreferences then returns
     * null.
     */
    fun deleteHistory(input: String) {
        val sp = getHistoryPreferences()
        sp?.let {
            it.edit().remove(input).apply()
            refreshHistories()
        }
    }

    private fun doSearch() {
        val input = mSearchInput.text.toString()

        if (TextUtils.isEmpty(input)) {
            Toast.makeText(requireActivity(), R.string.search_empty_input, Toast.LENGTH_SHORT).show()
            return
        }
        gotoSearchResultFragment(input, "manual_input")
    }

    private fun getHistories(): ArrayList<String> {
        val result = arrayListOf<String>()
        val sp = getHistoryPreferences()
        sp?.let {
            val all = it.all
            if (all != null) {
                // newest search first
                result.addAll(all.keys.sortedByDescending { key -> all[key] as Long })
            }
        }
        return result
    }

    private fun getHistoryPreferences(): SharedPreferences? {
        return context?.getSharedPreferences(SP_KEY_SEARCH_HISTORY, Context.MODE_PRIVATE)
    }

    fun gotoSearchResultFragment(keyWord: String, source: String) {
        saveHistory(keyWord)
        MobclickAgent.onEvent(context, UmengEvent.SEARCH_RESULT)
        SearchResultFragment.startForResult(this, keyWord, mSearchMine, source)
    }

    private fun initHint() {
        if (mSearchMine) {
            mSearchInput.hint = getString(R.string.search_hint_mine)
        } else {
            mSearchInput.hint = getString(R.string.search_hint)
        }
    }

    private fun initListeners() {
        mSearchBack.setOnClickListener { _mActivity.onBackPressed() }
        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        mSearchInput.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
                handled = true
            }
            handled
        }
        mSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Empty text hides the clear button and shows history; any other text fetches hints
            // for the whole current string.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    mSearchClear.visibility = View.INVISIBLE
                    refreshHistories()
                } else {
                    mSearchClear.visibility = View.VISIBLE
                    showHints(s.toString())
                }
            }
        })

        mSearchClear.setOnClickListener { mSearchInput.setText("") }
    }

    private fun refreshHistories() {
        mAdapter.setData(getHistories(), true)
    }

    /**
     * The size check runs before the put. With a limit of 30, nothing is evicted until 31 keys
     * exist, so the history settles at 31 entries. Saving a query that is already stored only
     * refreshes its timestamp, which moves it to the top, though at the limit it still evicts the
     * oldest entry.
     */
    private fun saveHistory(input: String) {
        val sp = getHistoryPreferences()
        sp?.let {
            val edit = it.edit()
            // once the history is over the limit, drop the entry with the oldest timestamp
            if (it.all.keys.size > MAX_SEARCH_SIZE) {
                // Scans linearly for the smallest timestamp; on a tie the first key met is kept.
                // Since the map holds more than 30 keys here, the result is never null.
                var earliest = it.all.keys.iterator().run { if (hasNext()) {
                                    var key = next()
                                    if (hasNext()) {
                                        var current = it.all.get(key) as Long
                                        do {
                                            val temp = next()
                                            val ts = it.all.get(temp) as Long
                                            if (current > ts) {
                                                key = temp
                                                current = ts
                                            }
                                        } while (hasNext())
                                    }
                                    key
                                } else null }
                edit.remove(earliest!!);
            }
            edit.putLong(input, System.currentTimeMillis()).apply()
        }
    }

    private fun showHints(text: String) {
        val call = HBServiceGenerator.createService(PinApi::class.java)
                .fetchHintsBySearchKeyword(text)

        // Callbacks that arrive after the fragment is detached are ignored. Hints replace the list
        // only when total is above zero and result is non-null; otherwise the list is cleared
        // rather than left with stale hints.
        call.enqueueWithBlock { _, response ->
            if (!isAdded) return@enqueueWithBlock
            val containsResult = response?.body()?.let {
                if (it.total.toInt() > 0) {
                    it
                } else null
            }?.result?.let {
                mAdapter.setData(it, false)
                true
            } ?: false
            if (!containsResult) {
                mAdapter.setData(arrayListOf(), false)
            }
        }
    }

    private fun showKeywordOrHistory(keyword: String) {
        if (keyword.isNotEmpty()) {
            mSearchInput.setText(keyword)
            mSearchInput.setSelection(mSearchInput.text.length)
            showHints(keyword)
        } else {
            initHint()
            mSearchInput.setText("")
            refreshHistories()
        }
    }

    /**
     * Posts DetachEvent(true) and hides the keyboard when the screen is covered; onSupportVisible
     * posts false and shows it again.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        EventBus.getDefault().post(DetachEvent(true))
        hideSoftInput()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        EventBus.getDefault().post(DetachEvent(false))
        showSoftInput(mSearchInput)
    }

}
