package com.ixsatix.module.ttxs.imageedit.common.function

import android.content.Context
import android.util.AttributeSet

/**
 * The material pager of the scrawl panel's style menu (layout_scrawl_style_menu): the panel reads it
 * as the material pager it is.
 */
class ImageMarkResourceScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageMarkResourceViewPager(context, attrs)
