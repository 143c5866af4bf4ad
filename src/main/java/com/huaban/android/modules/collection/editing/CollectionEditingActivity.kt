/*
 * Opens the collection editor in one of two modes. startCreating launches it with no extra, while
 * startEditing stores the collection as Gson JSON under boardKey. generateFragment reads that
 * extra back and passes it to CollectionEditingFragment.newInstance. initToolbar adds nothing.
 */
package com.huaban.android.modules.collection.editing

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.common.Models.HBCollection

class CollectionEditingActivity : BaseFragmentActivity() {

    companion object {
        private val boardKey = "key_board"
        fun startCreating(activity: Activity) {
            val intent = Intent(activity, CollectionEditingActivity::class.java)
            activity.startActivity(intent)
        }

        fun startEditing(collection: HBCollection, activity: Activity) {
            val intent = Intent(activity, CollectionEditingActivity::class.java)
            val json = Gson().toJson(collection)
            intent.putExtra(boardKey, json)
            activity.startActivity(intent)
        }
    }

    override fun generateFragment(): Fragment {
        // This is null when the activity was opened through startCreating, which is how the
        // fragment can tell creating from editing.
        val jsonCollection = intent.getStringExtra(boardKey)
        return CollectionEditingFragment.newInstance(jsonCollection)
    }

    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {

    }
}
