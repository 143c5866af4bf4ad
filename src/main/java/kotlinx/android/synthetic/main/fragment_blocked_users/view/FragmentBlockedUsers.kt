// Generated view accessors of layout fragment_blocked_users, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.fragment_blocked_users.view

import com.huaban.android.R

val android.view.View.mUsersList: com.malinskiy.superrecyclerview.SuperRecyclerView get() = findViewById<com.malinskiy.superrecyclerview.SuperRecyclerView>(R.id.mUsersList)!!
