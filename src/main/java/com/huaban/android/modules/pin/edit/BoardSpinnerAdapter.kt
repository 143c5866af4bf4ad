package com.huaban.android.modules.pin.edit

import android.content.Context
import android.widget.Spinner
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.views.TitleSpinnerAdapter

/** The user's boards a pin can be moved to, by title. */
class BoardSpinnerAdapter(context: Context, resource: Int, boards: List<HBBoard>, spinner: Spinner) :
        TitleSpinnerAdapter<HBBoard>(context, resource, boards, { it.title })
