// Generated view accessors of layout activity_single_photo_view, as kotlinx.android.synthetic writes them (no such
// compiler plugin runs here): one property per id, looked up by R.id.
@file:Suppress("UNNECESSARY_NOT_NULL_ASSERTION")

package kotlinx.android.synthetic.main.activity_single_photo_view

import com.huaban.android.R

val android.app.Activity.mBigImage: com.github.piasy.biv.view.BigImageView get() = findViewById<com.github.piasy.biv.view.BigImageView>(R.id.mBigImage)!!
val android.app.Activity.mSaveImageView: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.mSaveImageView)!!
