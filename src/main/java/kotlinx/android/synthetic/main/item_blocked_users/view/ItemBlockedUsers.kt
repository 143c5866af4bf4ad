// Generated view accessors of layout item_blocked_users, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.item_blocked_users.view

import com.huaban.android.R

val android.view.View.iv_user_avatar: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.iv_user_avatar)!!
val android.view.View.tv_user_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_user_name)!!
val android.view.View.btn_unblock: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_unblock)!!
