// Generated view accessors of layout activity_main, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_main

import com.huaban.android.R

val android.app.Activity.main_fragments_container: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.main_fragments_container)!!
val android.app.Activity.bottom_navigation: com.huaban.android.views.BottomNavigationBar get() = findViewById<com.huaban.android.views.BottomNavigationBar>(R.id.bottom_navigation)!!
