/*
 * Opens the board-picking screen for a collection by carrying the collection as a JSON string in
 * the intent. It then hands that string to the fragment that does the work.
 */
package com.huaban.android.modules.collection.boards.add

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.common.Models.HBCollection

class CollectionBoardsAddingActivity : BaseFragmentActivity() {
    companion object {
        private const val EXTRA_COLLECTION_JSON = "key_collection"
        /**
         * The collection is serialized with Gson here and parsed back with Gson in the fragment.
         */
        fun startAdd(collection: HBCollection, activity: Activity?) {
            val intent = Intent(activity, CollectionBoardsAddingActivity::class.java)
            intent.putExtra(EXTRA_COLLECTION_JSON, Gson().toJson(collection))
            activity?.startActivity(intent)
        }

    }

    /**
     * Left empty because the fragment inserts its own toolbar into its layout.
     */
    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
    }

    override fun generateFragment(): Fragment {
        // Reads the extra under the same key that startAdd writes.
        val collectionString = getIntent().getStringExtra(EXTRA_COLLECTION_JSON)
        return CollectionBoardsAddingFragment.newInstance(collectionString ?: "")
    }
}
