/*
 * Lets the user move a pin to another of their boards, edit its description, or delete it. The pin
 * arrives as JSON in the arguments and is parsed lazily on first use. On lazy init the fragment
 * requests the user's boards, and only once they arrive are the spinner, image and text filled in.
 * The Done menu item sends an update only after that list has loaded. A successful update or
 * delete posts MyPinChangedEvent and BoardPinChangeEvent and finishes the activity, and a delete
 * also returns RESULT_OK with a DELETE flag.
 */
package com.huaban.android.modules.pin.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.events.BoardPinChangeEvent
import com.huaban.android.events.MyPinChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.normalResizeOptions
import com.huaban.android.extensions.showProgressDialog
import com.huaban.android.extensions.squareNormalUrl
import com.huaban.android.vendors.loadUrl
import kotlinx.android.synthetic.main.fragment_pin_edit.*
import org.greenrobot.eventbus.EventBus

class PinEditingFragment : BaseFragment() {

    /**
     * Needs KEY_PIN in the arguments, as newInstance sets it, and is parsed once, on first access.
     */
    private val mPin: HBPin by lazy { Gson().fromJson(requireArguments().getString(KEY_PIN), HBPin::class.java) }
    private val mPinAPI: PinApi by lazy { HBServiceGenerator.createService(PinApi::class.java) }
    private val mBoardAPI: BoardApi by lazy { HBServiceGenerator.createService(BoardApi::class.java) }
    /**
     * Stays null until fetchBoards succeeds, and updatePin treats that null as its not-ready
     * signal.
     */
    private var mBoardList: List<HBBoard>? = null //画板列表
    /**
     * Sent as the target board in updatePin; it is set from the spinner and first preset to the
     * pin's current board.
     */
    private var mSelectedBoardId: Long? = null //选中的画板ID

    override fun getLayoutId(): Int {
        return R.layout.fragment_pin_edit
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The board request starts before the toolbar is added, but its reply arrives later, so
        // Done can be tapped before the form exists.
        fetchBoards()
        addToolbar()
    }

    private fun addToolbar() {
        mEditPinRoot.insertToolbar(
            requireActivity(),
            getString(R.string.pin_editing_title_edit),
            drawableId = R.drawable.ic_close,
            menuId = R.menu.menu_done
        ) {
            when (it.itemId) {
                R.id.action_done -> {
                    updatePin()
                }
            }
            true
        }
    }

    private fun deletePin() {
        val progressDialog = requireActivity().showProgressDialog()
        val call = mPinAPI.deletePin(mPin.pinId)
        // The callback returns early once the fragment is detached, because requireContext and
        // requireActivity would throw.
        call.enqueueWithBlock { err, resp ->
            if (!isAdded) return@enqueueWithBlock
            progressDialog?.dismiss()
            if (err == null) {
                Toast.makeText(
                    requireContext(),
                    R.string.pin_editing_delete_success,
                    Toast.LENGTH_SHORT
                ).show()
                EventBus.getDefault().post(MyPinChangedEvent(mPin.pinId))
                // Both events carry the pin's original board id.
                EventBus.getDefault().post(BoardPinChangeEvent(mPin.boardId, mPin.pinId))
                val intent = Intent()
                // Lets a caller that used startForResult tell a deletion apart from an edit, which
                // finishes without setting a result.
                intent.putExtra("DELETE",true )
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            } else {
                Toast.makeText(
                    requireContext(),
                    R.string.pin_editing_delete_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    private fun fetchBoards() {
        val progressDialog = requireActivity().showProgressDialog()
        mBoardAPI.fetchMyBoards().enqueueWithBlock { err, resp ->
            if (!isAdded) return@enqueueWithBlock
            progressDialog?.dismiss()
            // A failed request or an empty body leaves boards null, so the dialog closes and the
            // form is never built.
            val boards = resp?.body()?.boards
            if (boards != null) {
                // With an empty list there is nothing to choose, so a toast is shown and the
                // activity finishes without building the form.
                if(boards.isEmpty()){
                    Toast.makeText(requireContext(), "采集所在画板已被删除,无法编辑", Toast.LENGTH_SHORT).show()
                    requireActivity().finish()
                    return@enqueueWithBlock
                }
                mBoardList = boards
                initViews()
            }
        }

    }

    /**
     * Scans the list in order and returns the index of the board whose id equals boardId, or 0
     * when boardId is null, has no match, or the list is null. Example: ids [10, 20, 30] with
     * boardId 20 give 1, and boardId 40 gives 0.
     */
    private fun getPinPosition(boardId: Long?): Int {
        mBoardList?.run {
            for ((position, board) in this.withIndex()) {
                if (boardId != null && boardId == board.boardId){
                    return position
                }
            }
        }
        return 0
    }

    private fun initSpinner() {

        mPinEditingTypeSpinner.adapter = BoardSpinnerAdapter(
            requireContext(),
            R.layout.spinner_text,
            mBoardList!!,
            mPinEditingTypeSpinner
        )
        mPinEditingTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes mBoardList, the same list the adapter was given.
                mSelectedBoardId = mBoardList!![position].boardId
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

        }
        // Defaults to the first board; initViews overwrites this with the pin's own board right
        // after.
        mSelectedBoardId = mBoardList?.get(0)?.boardId
    }


    private fun initViews() {

        // Must run before the selection at the end, which needs the adapter in place.
        initSpinner()

        mPinEditPinImg.loadUrl(
            mPin.file.squareNormalUrl(),
            mPin.file.normalResizeOptions()
        )
        mPinEditingDescTV.setText(mPin.rawText)
        // Deletion runs only from the confirm dialog's positive button.
        mPinEditingDelete.setOnClickListener {
            MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.common_tip))
                .content(getString(R.string.pin_delete_confirm))
                .positiveText(getString(R.string.common_confirm))
                .onPositive { dialog, which ->
                    deletePin()
                }
                .negativeText(getString(R.string.common_cancel))
                .show()
        }

        // The pin's current board is preselected, and if its id is not in the list the spinner
        // shows position 0.
        mSelectedBoardId = mPin.boardId
        mPinEditingTypeSpinner.setSelection(getPinPosition(mSelectedBoardId), false)
    }

    private fun updatePin() {
        // The form is only built once the board list has loaded.
        if (mBoardList == null) return
        val progressDialog = requireActivity().showProgressDialog()
        // Sends the chosen board id, which may differ from the pin's board, together with the
        // current text of the field.
        val call = mPinAPI.updatePinWithPin(
            mPin.pinId,
            mSelectedBoardId,
            mPinEditingDescTV.text.toString(),
            null
        )

        call.enqueueWithBlock { err, resp ->
            if (!isAdded) return@enqueueWithBlock
            progressDialog?.dismiss()
            if (err == null) {
                Toast.makeText(
                    requireContext(),
                    R.string.pin_editing_edit_success,
                    Toast.LENGTH_SHORT
                ).show()
                EventBus.getDefault().post(MyPinChangedEvent(mPin.pinId))
                // BoardPinChangeEvent gets the original board id, not mSelectedBoardId, even after
                // a move.
                EventBus.getDefault().post(BoardPinChangeEvent(mPin.boardId, mPin.pinId))
                // Finishing without setResult leaves the caller's result as RESULT_CANCELED.
                requireActivity().finish()
            } else {
                Toast.makeText(
                    requireContext(),
                    R.string.pin_editing_edit_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        private const val KEY_PIN = "key_pin"

        /**
         * The JSON string is stored as-is, and parsing waits until mPin is first read.
         */
        fun newInstance(pinJson: String): PinEditingFragment {
            val args = Bundle()
            args.putString(KEY_PIN, pinJson)
            val fragment = PinEditingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
