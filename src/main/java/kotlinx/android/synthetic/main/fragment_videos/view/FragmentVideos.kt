// Generated view accessors of layout fragment_videos, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_videos.view

import com.huaban.android.R

val android.view.View.mVidesoTabs: com.malinskiy.superrecyclerview.SuperRecyclerView get() = findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mVidesoTabs)!!
val android.view.View.mVideosList: com.malinskiy.superrecyclerview.SuperRecyclerView get() = findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mVideosList)!!
