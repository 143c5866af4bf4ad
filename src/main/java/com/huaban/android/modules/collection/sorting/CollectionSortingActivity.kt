/*
 * Hosts the collection sorting screen. startSorting serializes the collections to JSON with Gson
 * and passes that string as an intent extra. generateFragment then hands the string to
 * CollectionSortingFragment, or an empty string when the extra is missing. initToolbar is empty,
 * so the activity itself adds no toolbar.
 */
package com.huaban.android.modules.collection.sorting

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.common.Models.HBCollection

class CollectionSortingActivity : BaseFragmentActivity() {

    override fun generateFragment(): Fragment = CollectionSortingFragment.newInstance(intent.getStringExtra(KEY_COLLECTIONS) ?: "")

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {

    }

    companion object {

        private const val KEY_COLLECTIONS = "key_collections"

        fun startSorting(collections: Array<HBCollection>, activity: Activity) {
            val intent = Intent(activity, CollectionSortingActivity::class.java)
            // The array travels as a single JSON string, because it is passed through the intent
            // rather than as typed extras.
            intent.putExtra(KEY_COLLECTIONS, Gson().toJson(collections))
            activity.startActivity(intent)
        }
    }
}
