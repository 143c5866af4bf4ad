/*
 * Hosts CollectionBoardsManageFragment for one collection, which is passed through the intent as
 * Gson JSON under collectionKey and handed to the fragment as a string.
 */
package com.huaban.android.modules.collection.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBCollection

class CollectionBoardsManageActivity : BaseActivity() {

    companion object {
        private const val collectionKey = "key_collection"
        fun startManage(collection: HBCollection, activity: Activity?) {
            // With a null activity the function returns here and launches nothing.
            val intent = Intent(activity ?: return, CollectionBoardsManageActivity::class.java)
            val json = Gson().toJson(collection)
            intent.putExtra(collectionKey, json)
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_with_fragment)

        var fragment = findFragment(CollectionBoardsManageFragment::class.java)
        // A fragment restored after recreation is found here and reused, so a second root fragment
        // is not stacked on top.
        if (fragment == null) {
            // A missing extra is passed on as an empty string instead of null.
            loadRootFragment(R.id.mFragmentContainer, CollectionBoardsManageFragment.newInstance(intent.getStringExtra(collectionKey) ?: ""))
        }
    }
}
