// Generated view accessors of layout item_category, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.item_category.view

import com.huaban.android.R

val android.view.View.mCategorySection: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mCategorySection)!!
val android.view.View.mCategoryTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mCategoryTitle)!!
val android.view.View.mCategoryDelete: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.mCategoryDelete)!!
