package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * LinearLayout that only adds the canMosaic flag. Layout and drawing are unchanged.
 */
class MosaicAiButtonLinearLayout : LinearLayout {

    var canMosaic: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(
        context,
        attributeSet,
        def
    )

}
