// Generated view accessors of layout item_category_grid, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.item_category_grid.view

import com.huaban.android.R

val android.view.View.mCategoryGridImage1: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.mCategoryGridImage1)!!
val android.view.View.mCategoryGridImage2: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.mCategoryGridImage2)!!
val android.view.View.mCategoryGridImage3: com.facebook.drawee.view.SimpleDraweeView get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.mCategoryGridImage3)!!
val android.view.View.mCategoryGridName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.mCategoryGridName)!!
