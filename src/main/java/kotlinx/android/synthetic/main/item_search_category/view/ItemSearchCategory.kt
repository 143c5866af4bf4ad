// Generated view accessors of layout item_search_category, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.item_search_category.view

import com.huaban.android.R

val android.view.View.mSearchCategoryTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mSearchCategoryTitle)!!
