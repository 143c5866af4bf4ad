// Generated view accessors of layout activity_switch_env, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_switch_env

import com.huaban.android.R

val android.app.Activity.mListView: android.widget.ListView get() = findViewById<android.widget.ListView>(R.id.mListView)!!
