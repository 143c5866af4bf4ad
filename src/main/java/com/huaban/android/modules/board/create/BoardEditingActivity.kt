/*
 * Hosts a screen for creating or editing a board. The companion's starters pack the request into
 * Intent extras, and generateFragment unpacks them into a BoardEditingFragment. Editing sends the
 * board as a Gson JSON string. Creating sends no board, and sends a collection id only when one is
 * given.
 */
package com.huaban.android.modules.board.create

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.common.Models.HBBoard

class BoardEditingActivity : BaseFragmentActivity() {
    override fun generateFragment(): Fragment {
        // With no board extra the string is null, and a missing collection extra falls back to
        // BOARD_COLLECTION_NOT_SELECTED, so a create request without a collection reaches the
        // fragment this way.
        return BoardEditingFragment.newInstance(intent.getStringExtra(KEY_BOARD), intent.getLongExtra(KEY_COLLECTION, BoardEditingFragment.BOARD_COLLECTION_NOT_SELECTED))
    }


    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
    }

    companion object {
        private val KEY_BOARD = "key_board"
        private val KEY_COLLECTION = "key_collection"
        fun startCreating(activity: Activity, boardCollection: Long? = null) {
            val intent = Intent(activity, BoardEditingActivity::class.java)
            if (boardCollection != null) {
                intent.putExtra(KEY_COLLECTION, boardCollection)
            }
            activity.startActivity(intent)
        }

        fun startEditing(board: HBBoard, activity: Activity?) {
            val intent = Intent(activity, BoardEditingActivity::class.java)
            // The board travels as JSON text, not as a parcel, and the fragment receives the raw
            // string.
            intent.putExtra(KEY_BOARD, Gson().toJson(board))
            if (activity != null) {
                activity.startActivity(intent)
            }

        }
    }
}
