package com.huaban.android.modules.board.create

import android.content.Context
import android.widget.Spinner
import com.huaban.android.common.Models.HBCategory
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.views.TitleSpinnerAdapter

/** The categories a board can be filed under, by name. */
class CategorySpinnerAdapter(context: Context, resource: Int, categories: List<HBCategory>, spinner: Spinner) :
        TitleSpinnerAdapter<HBCategory>(context, resource, categories, { it.name })

/** The user's collections a board can join, by title. */
class CollectionSpinnerAdapter(context: Context, resource: Int, collections: List<HBCollection>, spinner: Spinner) :
        TitleSpinnerAdapter<HBCollection>(context, resource, collections, { it.title })
