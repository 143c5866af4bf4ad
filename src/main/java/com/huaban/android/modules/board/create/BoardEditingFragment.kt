/*
 * Shows a form that creates a new board, or edits or deletes an existing one when a board JSON was
 * passed in the arguments. On lazy view init it builds the toolbar, requests the user's
 * collections and fills the form. The category spinner is filled at once from Realm, but the
 * collection spinner is only built once the collection request returns. Both spinners write their
 * choice into fields that finishEditing reads to build an HBCreateBoard. Each network action shows
 * a progress dialog, ignores the reply if the fragment is no longer added, posts a
 * BoardChangedEvent on success and leaves by back press.
 */
package com.huaban.android.modules.board.create

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Models.HBCreateBoard
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.BoardChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.showProgressDialog
import com.huaban.android.util.ToastHelper
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

class BoardEditingFragment : BaseFragment() {

    companion object {
        /**
         * Argument keys for the serialized board and for the collection to preselect when the
         * board has none.
         */
        private const val KEY_BOARD = "key_board"
        private const val KEY_DEFAULT_COLLECTION = "key_collection"
        /**
         * Id of the placeholder entry at index 0 of categoryList; finishEditing refuses to submit
         * while it is selected.
         */
        internal const val BOARD_CATEGORY_NOT_SELECTED = "none"
        /**
         * Id of the placeholder entry at index 0 of mCollectionList; when it is selected,
         * collectionId is left unset on the request model.
         */
        val BOARD_COLLECTION_NOT_SELECTED: Long = -1
        /**
         * A null boardJson leaves KEY_BOARD out, so boardArgument parses to null and the fragment
         * runs in create mode; the default collection id is stored in both modes.
         */
        fun newInstance(boardJson: String?, defaultCollectionId: Long = BOARD_COLLECTION_NOT_SELECTED): BoardEditingFragment {
            return BoardEditingFragment().apply {
                arguments = Bundle().apply {
                    if (boardJson != null) putString(KEY_BOARD, boardJson)
                    putLong(KEY_DEFAULT_COLLECTION, defaultCollectionId)
                }
            }
        }
    }

    /**
     * Category id to submit; initTypeSpinner sets it to the placeholder id and the spinner
     * listener updates it.
     */
    private var mSelectedCategory: String? = null
    /**
     * Gson returns null for a null JSON string, so a missing KEY_BOARD means create mode.
     */
    private val boardArgument: HBBoard? by lazy {
        arguments?.let {
            Gson().fromJson(it.getString(KEY_BOARD), HBBoard::class.java)
        }
    }
    private val boardApi by lazy { HBServiceGenerator.createService(BoardApi::class.java) }
    private val collectionApi by lazy { HBServiceGenerator.createService(CollectionService::class.java) }
    /**
     * Copies every stored category out of the default Realm before use closes it, then puts the
     * placeholder first so spinner position 0 means no category.
     */
    private val categoryList by lazy {
        Realm.getDefaultInstance().use { realm ->
            realm.copyFromRealm(realm.where(HBCategory::class.java).findAll())
        }
                .toMutableList().also {
                    it.add(0, HBCategory(BOARD_CATEGORY_NOT_SELECTED, "选择分类"))
                }
    }
    /**
     * Spinner positions index straight into this list; the placeholder goes at index 0 ahead of
     * the user's collections.
     */
    private val mCollectionList = ArrayList<HBCollection>()
    /**
     * Starts at the placeholder id and is replaced once the collection spinner is built.
     */
    private var mSelectedCollectionId: Long = BOARD_COLLECTION_NOT_SELECTED

    override fun getLayoutId(): Int = R.layout.fragment_board_editing

    /**
     * The collection request is asynchronous, so initViews fills the title, description and
     * category before the collection spinner exists.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        addToolbar()
        fetchAllCollections()
        initViews()
    }

    private fun addToolbar() {
        val boardExists = boardArgument != null
        // Toolbar title depends only on whether a board was passed in.
        val title = if (!boardExists) {
            getString(R.string.board_editing_title_create)
        } else getString(R.string.board_editing_title_edit)

        requireView().findViewById<LinearLayout>(R.id.mCreateBoardRoot).insertToolbar(
                activity = requireActivity(),
                title = title,
                menuId = R.menu.menu_done,
                drawableId = R.drawable.ic_close,
                onMenuItemSelected = {
                    when (it.itemId) {
                        R.id.action_done -> finishEditing()
                    }
                    true
                }
        )
    }

    /**
     * Checks run in order: an empty title is reported first, then a missing category. For example,
     * title "Trips" with the category still on the placeholder shows a toast and sends nothing.
     */
    private fun finishEditing() {
        val title = requireView().findViewById<EditText>(R.id.mBoardEditingTitleTV).text.toString()
        val desc = requireView().findViewById<EditText>(R.id.mBoardEditingDescTV).text.toString()
        val category = mSelectedCategory

        if (TextUtils.isEmpty(title)) {
            Toast.makeText(requireContext(), R.string.board_editing_filled_toast, Toast.LENGTH_SHORT).show()
        } else if (category == null || TextUtils.equals(category, BOARD_CATEGORY_NOT_SELECTED)) {
            ToastHelper.showToast("请选择分类", requireContext())
        } else {
            val model = HBCreateBoard(title, desc, category)
            val collectionId = mSelectedCollectionId
            // Collection id -1 means the placeholder, so no collection is attached.
            if (collectionId != BOARD_COLLECTION_NOT_SELECTED) {
                model.collectionId = collectionId
            }
            // Same model for both paths; only the presence of boardArgument decides create or
            // update.
            if (boardArgument == null) {
                createBoard(model)
            } else updateBoard(model)
        }
    }

    private fun createBoard(model: HBCreateBoard) {
        val pd = requireActivity().showProgressDialog()
        // Success is judged by a board being present in the response body, not by the error
        // argument.
        boardApi.createBoard(model).enqueueWithBlock { _, response ->
            if (!isAdded) return@enqueueWithBlock
            pd?.dismiss()
            val hbBoard = response?.body()?.board
            if (hbBoard != null) {
                Toast.makeText(requireContext(), R.string.board_editing_create_success, Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(BoardChangedEvent(hbBoard.boardId, false))
                _mActivity.onBackPressed()
            } else {
                Toast.makeText(requireContext(), R.string.board_editing_create_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updateBoard(model: HBCreateBoard) {
        val pd = requireActivity().showProgressDialog()
        val boardId = boardArgument?.boardId ?: return
        // Success here is judged only by the error being null; the response body is not read.
        boardApi.updateBoard(model, boardId).enqueueWithBlock { t, _ ->
            if (!isAdded) return@enqueueWithBlock
            pd?.dismiss()
            if (t == null) {
                Toast.makeText(requireContext(), R.string.board_editing_create_success, Toast.LENGTH_SHORT).show()
                // false marks a change rather than a removal, as in createBoard.
                EventBus.getDefault().post(BoardChangedEvent(boardArgument?.boardId, false))
                _mActivity.onBackPressed()
            } else {
                Toast.makeText(requireContext(), R.string.board_editing_create_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun deleteBoard() {
        val pd = requireActivity().showProgressDialog()
        val boardId = boardArgument?.boardId ?: return
        // Deletion needs no model, only the id of the board passed in.
        boardApi.deleteBoard(boardId).enqueueWithBlock { error, _ ->
            if (!isAdded) return@enqueueWithBlock
            pd?.dismiss()
            if (error == null) {
                Toast.makeText(requireContext(), R.string.board_editing_delete_success, Toast.LENGTH_SHORT).show()
                // true marks the board as removed, unlike the false sent by create and update.
                EventBus.getDefault().post(BoardChangedEvent(boardArgument?.boardId, true))
                _mActivity.onBackPressed()
            } else {
                Toast.makeText(requireContext(), R.string.board_editing_delete_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun fetchAllCollections() {
        // Without a current user no request is made, so the collection spinner never gets an
        // adapter.
        val userId = HBAuthManager.sharedManager().currentUser()?.userId ?: return
        collectionApi.fetchCollectionByUserID(userId).enqueueWithBlock { error, response ->
            if (!isAdded) return@enqueueWithBlock
            if(response?.body()?.collections != null){
                // Placeholder added first so index 0 matches the id checked in finishEditing.
                mCollectionList.add(HBCollection(BOARD_COLLECTION_NOT_SELECTED, "选择专辑"))
                mCollectionList.addAll(response.body()!!.collections!!.toList())
                initCollectionSpinner()
            }else {
                Toast.makeText(requireContext(), "获取分类数据失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns the list index whose collection id matches, else 0. With ids [-1, 12, 34], id 34
     * gives 2, while 99 or null gives 0, the placeholder.
     */
    private fun getCollectionPosition(collectionId: Long?): Int {
        for ((pos, collection) in mCollectionList.withIndex()) {
            if (collectionId == null) continue
            if (collectionId == collection.collectionId) return pos
        }
        return 0
    }

    /**
     * TextUtils.equals treats two nulls as equal and null against a value as unequal; with no
     * match the placeholder position 0 is returned.
     */
    private fun getCategoryPosition(categoryId: String?): Int {
        for ((pos, category) in categoryList.withIndex()) {
            if (TextUtils.equals(categoryId, category.id)) return pos
        }
        return 0
    }

    /**
     * 初始化type的spinner选项
     */
    private fun initTypeSpinner() {
        requireView().findViewById<Spinner>(R.id.mBoardEditingTypeSpinner).adapter = CategorySpinnerAdapter(requireContext(), R.layout.spinner_text, categoryList, requireView().findViewById(R.id.mBoardEditingTypeSpinner))
        requireView().findViewById<Spinner>(R.id.mBoardEditingTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // On selecting a spinner item
                val item = categoryList[i].id
                mSelectedCategory = item
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }

        // Create mode starts on the placeholder; initViews runs after this and overwrites the
        // value in edit mode.
        mSelectedCategory = BOARD_CATEGORY_NOT_SELECTED
    }

    private fun initCollectionSpinner() {
        requireView().findViewById<Spinner>(R.id.mBoardEditingCollectionSpinner).adapter = CollectionSpinnerAdapter(requireContext(), R.layout.spinner_text, mCollectionList, requireView().findViewById(R.id.mBoardEditingCollectionSpinner))
        requireView().findViewById<Spinner>(R.id.mBoardEditingCollectionSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Reads mCollectionList by position, matching the order the adapter was given.
                val id = mCollectionList[i].collectionId
                mSelectedCollectionId = id
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }

        // The board's own collection comes first, then the default passed to newInstance, then the
        // placeholder id.
        mSelectedCollectionId = boardArgument?.extra?.collectionId ?: requireArguments().getLong(KEY_DEFAULT_COLLECTION,
                BOARD_COLLECTION_NOT_SELECTED)
        // Passing false selects the position without animation.
        requireView().findViewById<Spinner>(R.id.mBoardEditingCollectionSpinner).setSelection(getCollectionPosition(mSelectedCollectionId), false)
    }

    private fun initViews() {
        initTypeSpinner()

        // Edit mode fills the fields from the passed board and offers deletion.
        if (boardArgument != null) {
            requireView().findViewById<EditText>(R.id.mBoardEditingTitleTV).setText(boardArgument?.title)
            requireView().findViewById<EditText>(R.id.mBoardEditingDescTV).setText(boardArgument?.description)
            requireView().findViewById<TextView>(R.id.mBoardEditingDelete).visibility = View.VISIBLE
            // Deletion runs only after the dialog's positive button is pressed.
            requireView().findViewById<TextView>(R.id.mBoardEditingDelete).setOnClickListener {
                MaterialDialog.Builder(requireActivity())
                        .title(getString(R.string.common_confirm_delete, boardArgument?.title))
                        .content(getString(R.string.board_editing_delete_tip))
                        .positiveText(getString(R.string.common_delete))
                        .onPositive { _, _ ->
                            deleteBoard()
                        }
                        .negativeText(getString(R.string.common_cancel))
                        .show()
            }

            // Set directly so the board keeps its category even before the spinner listener fires.
            mSelectedCategory = boardArgument?.categoryId
            requireView().findViewById<Spinner>(R.id.mBoardEditingTypeSpinner).setSelection(getCategoryPosition(boardArgument?.categoryId), false)
        } else {
            // Create mode has nothing to delete, so the button is removed from the layout.
            requireView().findViewById<TextView>(R.id.mBoardEditingDelete).visibility = View.GONE
        }
    }
}
