package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import android.util.AttributeSet
import com.ixsatix.module.ttxs.photoedit.R

class MosaicProgressSeekView : GDProgressSeekView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Overrides the layout id the base view asks for, supplying the mosaic size layout instead.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_mosaic_size_seek_view
    }
}
