// Generated view accessors of layout activity_job, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_job

import com.huaban.android.R

val android.app.Activity.mNavigationIcon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.mNavigationIcon)!!
val android.app.Activity.mNext: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mNext)!!
val android.app.Activity.mJobRV: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mJobRV)!!
