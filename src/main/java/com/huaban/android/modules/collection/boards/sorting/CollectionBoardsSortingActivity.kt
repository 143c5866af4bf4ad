/*
 * Opens the board-sorting screen for one collection. startSorting turns the collection into JSON
 * with Gson and puts it in the launch intent. generateFragment reads that extra back and passes it
 * to the sorting fragment.
 */
package com.huaban.android.modules.collection.boards.sorting

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.common.Models.HBCollection

class CollectionBoardsSortingActivity:BaseFragmentActivity() {
    override fun generateFragment(): Fragment {
        // A missing extra falls back to an empty string instead of null.
        return CollectionBoardsSortingFragment.newInstance(intent.getStringExtra(CollectionBoardsSortingActivity.Companion.EXTRA_COLLECTION) ?: "")
    }

    /**
     * Left empty because the fragment inserts its own toolbar into its layout.
     */
    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
    }

    companion object {
        private const val EXTRA_COLLECTION: String = "key_collection"
        fun startSorting(collection: HBCollection, activity: Activity?) {
            // An Intent cannot be built without a context
            if (activity == null) return
            val intent: Intent = Intent(activity, CollectionBoardsSortingActivity::class.java)
            val gson = Gson()
            intent.putExtra(CollectionBoardsSortingActivity.Companion.EXTRA_COLLECTION, gson.toJson(collection))
            activity?.startActivity(intent)
        }
    }

}
