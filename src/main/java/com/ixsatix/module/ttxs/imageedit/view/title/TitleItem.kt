package com.ixsatix.module.ttxs.imageedit.view.title

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One row of the editor's "more" menu: its [MarkEditTitleType], label and icon. */
class TitleItem(
    @MarkEditTitleType val type: Int,
    @StringRes val title: Int,
    @DrawableRes val iconRes: Int,
    val isNew: Boolean = false
)
