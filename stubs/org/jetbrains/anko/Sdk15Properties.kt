// Stand-in for the view properties of Anko (org.jetbrains.anko:anko-commons/-sdk15, not served by
// any registry here) that the older screens set: an image, background or text colour by value;
// like Anko's, they have no getter.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var ImageView.imageResource: Int
    get() = noGetter()
    set(v) = setImageResource(v)

var View.backgroundResource: Int
    get() = noGetter()
    set(v) = setBackgroundResource(v)

var TextView.textColor: Int
    get() = noGetter()
    set(v) = setTextColor(v)

var View.backgroundColor: Int
    get() = noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundDrawable: android.graphics.drawable.Drawable?
    get() = background
    set(v) = setBackground(v)
